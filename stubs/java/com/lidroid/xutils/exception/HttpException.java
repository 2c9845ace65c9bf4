// Stand-in for the xUtils 2.x HttpException: why an HttpUtils request failed (an I/O error or an HTTP error status).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    /**
     * No status code is kept, unlike xUtils.
     */
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
