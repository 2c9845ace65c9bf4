/*
 * Runs one HTTP request built from a Request and hands the parsed result to a listener.
 * doInBackground joins BASE_URL with the endpoint path and merges the application's auth
 * parameters into the request's own. It sends them as a query string for GET or as a UTF-8 form
 * body otherwise, and for cached requests stores the raw body under a key that leaves out
 * time_stamp. The listener must be set before execution, because onPreExecute calls it first.
 * onPostExecute later passes it both the parsed object and the raw body, which it reads from the
 * resultString field written in the background.
 */
package com.selsator.qijia.framework.network;

import android.util.Log;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.framework.async.AsyncTask;
import com.selsator.qijia.utils.CompilationConfig;
import com.selsator.qijia.utils.EntPlusJsonParser;
import com.selsator.qijia.utils.LogUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 发送网络请求的异步任务
 *
 */
public class HttpRequestAsyncTask extends AsyncTask<Request, Void, Object> {

    /**
     * 请求超时时间
     */
    private static final int REQUEST_TIME_OUT = 60000;
    /**
     * 响应超时时间
     */
    private static final int RESPONSE_TIME_OUT = 60000;

    /**
     * Held as the raw OnLoadingListener type, so onComplete receives the result unchecked.
     * onPreExecute calls it without a null test, while onPostExecute skips a null listener.
     */
    private OnLoadingListener onCompleteListener;
    /**
     * Written in doInBackground and read in onPostExecute. It stays null when the status is not
     * 200, or when an exception hits before the body is read.
     */
    private String resultString;

    public HttpRequestAsyncTask() {
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onCompleteListener.onPreExecute();
    }

    /**
     * Builds a new client for each request. Both limits are 60000 ms, so a connect or read that
     * stalls longer throws, is caught in doInBackground, and yields a null result.
     */
    private HttpClient buildHttpClient() {
        HttpClient httpClient = new DefaultHttpClient();
        // 设置连接超时时间
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,RESPONSE_TIME_OUT);//HttpConnection timeout
        // 设置等待数据超时时间
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,REQUEST_TIME_OUT);
        return httpClient;
    }


    @Override
    protected Object doInBackground(Request... params) {
        Object resp = null;
        try {
            StringBuilder url = null;
            HttpClient httpClient = buildHttpClient();
            // Only the first Request is used and any extra ones are ignored. A call with no
            // arguments throws, and the catch turns that into a null result.
            Request request = params[0];
            String baseUrl = CompilationConfig.BASE_URL;
            LogUtil.log(baseUrl);
            HttpGet httpGet = null;
            HttpPost httpPost = null;
            HttpResponse httpResponse;

            Map<String, String> paramsMap = request.getParamsMap();
            if (paramsMap == null) {
                paramsMap = new HashMap<String, String>();
            }
            // Auth entries from the application replace any request parameter with the same key;
            // this step needs EntPlusApplication.mContext to be set.
            paramsMap.putAll(EntPlusApplication.mContext.getAuthHashMap());


            // Example: the action "/user/login" gives BASE_URL followed directly by "/user/login".
            StringBuilder urlBuilder = new StringBuilder(baseUrl).append(request.getApiDefinition().getAction());
            if (RequestMethod.GET.equals(request.getApiDefinition().getRequestMethod())) {
                // Keys are appended as they are and values are URL-encoded, in the map's iteration
                // order. For example {a=1, q=x y} gives "?a=1&q=x+y&", and the trailing '&' is
                // removed below.
                StringBuffer getBuf = new StringBuffer(urlBuilder + "?");
                Set<Map.Entry<String, String>> entrySet = paramsMap.entrySet();
                Iterator<Map.Entry<String, String>> it = entrySet.iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    getBuf.append(entry.getKey());
                    getBuf.append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    getBuf.append('&');
                }
                // Removes the trailing '&'; if the map were empty it would remove the '?' instead
                // and leave the bare URL.
                getBuf.deleteCharAt(getBuf.length() - 1);
                // A GET sets the cache key whenever caching is on, without the time stamp, as the
                // POST branch and the cache lookup build it; otherwise url stays null.
                if (request.isCache()) {
                    // Leaving out time_stamp means two requests that differ only in that parameter
                    // share one cache key.
                    url = new StringBuilder(urlBuilder).append('?');
                    for (Map.Entry<String, String> entry : entrySet) {
                        if (!entry.getKey().equals("time_stamp")) {
                            url.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
                        }
                    }
                    url.deleteCharAt(url.length() - 1);
                }
                LogUtil.log("GET:"+getBuf.toString());
                httpGet = new HttpGet(getBuf.toString());
                httpGet.addHeader("User-Agent","android");
                httpResponse = httpClient.execute(httpGet);
            } else {
                // A POST sends every parameter, time_stamp included, in the form body, and the URL
                // itself carries none; the url built below serves only as the cache key.
                httpPost = new HttpPost(urlBuilder.toString());
                httpPost.addHeader("User-Agent","android");
                // 缓存用的url，不含时间戳
                if (request.isCache()) {
                    url = new StringBuilder();
                    url.append(urlBuilder.toString());
                    url.append("?");
                    Set<Map.Entry<String, String>> entrySet = paramsMap.entrySet();
                    Iterator<Map.Entry<String, String>> it = entrySet.iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        String key = entry.getKey();
                        if (!key.equals("time_stamp")) {
                            url.append(key);
                            url.append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                            url.append('&');
                        }
                    }
                    // Drops the trailing '&', or drops the '?' when time_stamp was the only key.
                    url.deleteCharAt(url.length() - 1);
                }
                LogUtil.Logw("请求url------" + urlBuilder.toString());
                ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                Set<Map.Entry<String, String>> entrySet = paramsMap.entrySet();
                Iterator<Map.Entry<String, String>> it = entrySet.iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    nameValuePairs.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
                    LogUtil.log(entry.getKey()+"--------"+entry.getValue());
                }

                // Encodes names and values as UTF-8 form data, the same charset used to decode the
                // reply below.
                UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
                httpPost.setEntity(formEntity);
                // 发送请求
                httpResponse = httpClient.execute(httpPost);
            }

            // 判断响应状态
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                // Any status other than 200 aborts the connection, leaves resp null and skips
                // caching, so the listener receives a null result.
                LogUtil.Logd("请求getStatusCode="+httpResponse.getStatusLine().getStatusCode());
                if (httpPost != null) {
                    httpPost.abort();
                }
                if (httpGet != null) {
                    httpGet.abort();
                }
            } else {
                // 取出响应字符串
                resultString = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");//解决中文乱码问题
                // Logs the body with HTML stripped by delHTMLTag; the cache and the parser get the
                // unstripped body.
                Log.v("QHttp---", delHTMLTag(resultString));
                // 缓存数据
                if (request.isCache()) {
                    // Cache writes happen only after a 200 reply, so a failed request never
                    // replaces a stored entry.
                    HttpRequestCacheManager manager = HttpRequestCacheManager.getCacheManager(EntPlusApplication.mContext);
                    // url holds the cache key set by the GET or POST branch above.
                    manager.saveHttpRequest(url.toString(), resultString);
                }
                // After this log, the body is parsed into the request's response class; if parsing
                // throws, the catch leaves resp null.
                LogUtil.Logd("结果 result=" + resultString);
                // 解析结果数据
                resp = EntPlusJsonParser.parse(resultString, request.getRespClazz());
            }
        } catch (Exception e) {
            // Each failure, whether in encoding, network, caching or parsing, is only printed and
            // the method returns null. resultString may already hold the body if the failure came
            // after reading it.
            e.printStackTrace();
        }
        return resp;
    }


    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (onCompleteListener != null) {
            // result is null after any failure in doInBackground. resultString is passed in both
            // cases and may still hold the raw body.
            if (result == null)
                onCompleteListener.onComplete(null, resultString);
            else
                onCompleteListener.onComplete(result, resultString);

        }
    }

    public OnLoadingListener getOnCompleteListener() {
        return onCompleteListener;
    }

    /**
     * Must be called before the task is executed, because onPreExecute uses the listener without
     * checking for null.
     */
    public void setOnCompleteListener(OnLoadingListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    //去html标签
    public static String delHTMLTag(String htmlStr){
        // Script and style blocks are removed together with their content before the generic tag
        // pass. For example "<p>Hi<script>x()</script></p>" becomes "Hi" rather than "Hix()". The
        // lazy [\s\S]*? stops at the first closing tag, so the text between two blocks is kept.
        String regEx_script="<script[^>]*?>[\\s\\S]*?<\\/script>"; //定义script的正则表达式
        String regEx_style="<style[^>]*?>[\\s\\S]*?<\\/style>"; //定义style的正则表达式
        String regEx_html="<[^>]+>"; //定义HTML标签的正则表达式

        Pattern p_script=Pattern.compile(regEx_script,Pattern.CASE_INSENSITIVE);
        Matcher m_script=p_script.matcher(htmlStr);
        htmlStr=m_script.replaceAll(""); //过滤script标签

        Pattern p_style=Pattern.compile(regEx_style,Pattern.CASE_INSENSITIVE);
        Matcher m_style=p_style.matcher(htmlStr);
        htmlStr=m_style.replaceAll(""); //过滤style标签

        Pattern p_html=Pattern.compile(regEx_html,Pattern.CASE_INSENSITIVE);
        Matcher m_html=p_html.matcher(htmlStr);
        htmlStr=m_html.replaceAll(""); //过滤html标签
        // The trim drops whitespace at the ends, including any left where removed tags sat at the
        // start or end.
        return htmlStr.trim(); //返回文本字符串
    }

    /**
     * T is the type that EntPlusJsonParser produces for the request. onPreExecute is called before
     * the request starts, and onComplete is called once it ends, with a null result on failure.
     */
    public interface OnLoadingListener<T> {
        public void onComplete(T result, String resultStr);

        public void onPreExecute();
    }
}
