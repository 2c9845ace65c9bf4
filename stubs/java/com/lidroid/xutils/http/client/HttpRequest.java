// Stand-in for the xUtils 2.x HttpRequest: holds the request methods that HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * Only POST here; xUtils also lists GET, PUT, DELETE and more.
         */
        POST
    }
}
