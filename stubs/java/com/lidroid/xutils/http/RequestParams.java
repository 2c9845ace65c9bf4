// Stand-in for the xUtils 2.x RequestParams: the body fields of a request, sent as a form, or as multipart once a file is added.
package com.lidroid.xutils.http;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private final List<NameValuePair> fields = new ArrayList<NameValuePair>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();

    /** Adds a text field; a null value is left out. */
    public void addBodyParameter(String name, String value) {
        if (value != null) {
            fields.add(new BasicNameValuePair(name, value));
        }
    }

    public void addBodyParameter(String name, File file) {
        files.put(name, file);
    }

    public HttpEntity getEntity() {
        if (files.isEmpty()) {
            return new UrlEncodedFormEntity(fields, Consts.UTF_8);
        }
        MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                .setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(Consts.UTF_8);
        for (NameValuePair field : fields) {
            builder.addTextBody(field.getName(), field.getValue(), ContentType.create("text/plain", Consts.UTF_8));
        }
        for (Map.Entry<String, File> file : files.entrySet()) {
            builder.addBinaryBody(file.getKey(), file.getValue());
        }
        return builder.build();
    }
}
