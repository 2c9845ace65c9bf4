// Stand-in for the xUtils 2.x HttpUtils: posts a request with HttpURLConnection on a background thread and reports on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private String userAgent;

    public void configUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /** Posts the params to the url; an HTTP status of 300 or more is a failure. */
    public void send(HttpRequest.HttpMethod method, final String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        // The method argument is ignored and every request is a POST, and nothing is returned,
        // unlike xUtils, which honours the method and returns an HttpHandler.
        final HttpEntity entity = params.getEntity();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        callBack.onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                HttpException error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
                        if (userAgent != null) {
                            connection.setRequestProperty("User-Agent", userAgent);
                        }
                        OutputStream out = connection.getOutputStream();
                        entity.writeTo(out);
                        out.close();
                        int status = connection.getResponseCode();
                        if (status < 300) {
                            body = read(connection.getInputStream());
                        } else {
                            // The status stays only in the message here, while xUtils also keeps
                            // it as the exception code.
                            error = new HttpException(status + " " + connection.getResponseMessage());
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    error = new HttpException(e);
                }
                final String result = body;
                final HttpException failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callBack.onSuccess(new ResponseInfo<String>(result));
                        } else {
                            callBack.onFailure(failure, failure.getMessage());
                        }
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
