/*
 * Caches HTTP response bodies by full request URL in two tiers: a static map of soft references in
 * memory and a database table reached through RequestCacheDao. saveHttpRequest writes the database
 * row first and the memory entry second. findCacheData reads memory first, falls back to the
 * database, and parses the stored JSON into the requested class. getResultFromCache rebuilds the
 * URL string from a Request, stores it on the request as its cache key, and runs the lookup in an
 * AsyncTask that reports to a loading listener.
 */
package com.selsator.qijia.framework.network;

import android.content.Context;
import android.text.TextUtils;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.framework.async.AsyncTask;
import com.selsator.qijia.framework.dao.RequestCacheDao;
import com.selsator.qijia.framework.network.bean.RequestCache;
import com.selsator.qijia.utils.CompilationConfig;
import com.selsator.qijia.utils.EntPlusJsonParser;
import com.selsator.qijia.utils.LogUtil;
import com.lidroid.xutils.exception.DbException;

import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequestCacheManager {
	private static HttpRequestCacheManager instance;

	// 内存缓存，url -> 响应内容
	private static LinkedHashMap<String, SoftReference<String>> RequestCache = new LinkedHashMap<String, SoftReference<String>>(
			10);
	private RequestCacheDao requestCacheDao;

	private HttpRequestCacheManager(Context cxt) {
		requestCacheDao = new RequestCacheDao(cxt);
	}

	/**
	 * Only the first caller's context is used to build the DAO; contexts passed later are ignored
	 * once the instance exists.
	 */
	public static HttpRequestCacheManager getCacheManager(Context cxt) {
		if (instance == null) {
			instance = new HttpRequestCacheManager(cxt);
		}
		return instance;
	}

	/**
	 * 缓存http请求,当第二次的时候，更新数据库和内存
	 * 
	 * @param url
	 * @param result
	 */
	public void saveHttpRequest(String url, String result) {
		try {
			// An existing row for the URL is updated in place and keeps its id; otherwise a new
			// row is inserted.
			RequestCache bean = requestCacheDao.findByUrl(url);
			long now = System.currentTimeMillis();
			if (bean != null) {
				bean.setSaveTime(now);
				bean.setContent(result);
				LogUtil.Loge("HttpRequestCacheManager", "更新数据" + url);
				updateDb(bean);
			} else {
				// no existed in the db
				RequestCache newBean = new RequestCache();
				// The id is the current time in milliseconds, the same value as the save time.
				newBean.setId(now);
				newBean.setUrl(url);
				newBean.setSaveTime(now);
				newBean.setSpan("0");
				newBean.setContent(result);
				saveTodb(newBean);
				LogUtil.Loge("HttpRequestCacheManager", "保存数据" + url);
			}
			// Reached only after the database write returns, so a failed write leaves the memory
			// cache unchanged; any exception is logged and not rethrown.
			putStringForSoftReference(url, result);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.Loge("HttpRequestCacheManager", e.getMessage());
		}
	}

	/**
	 * 查询缓存，先查内存，再查数据库
	 * 
	 * @param urlStr
	 * @param clazz
	 */
	public Object findCacheData(String urlStr, Class<?> clazz) {
		String url = urlStr;
		try {
			// An empty string means either no entry or a cleared reference, and both cases fall
			// through to the database.
			String value = getStringFromSoftReference(url);
			if (!TextUtils.isEmpty(value)) {
				// mem cache
				LogUtil.Logd("HttpRequestCacheManager", "从内存取出");
				Object result = EntPlusJsonParser.parse(value, clazz);
				return result;
			}
			// db cache
			RequestCache result = requestCacheDao.findByUrl(url);
			// A database hit is returned without being copied back into the memory cache.
			if (result != null) {
				LogUtil.Logd("HttpRequestCacheManager", "从数据库取出");
				Object value1 = EntPlusJsonParser.parse(result.getContent(), clazz);
				return value1;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.Logd("HttpRequestCacheManager", "未找到");
		return null;
	}

	private void updateDb(RequestCache bean) throws DbException {
		requestCacheDao.update(bean);
	}

	private void saveTodb(RequestCache bean) throws DbException {
		requestCacheDao.insertToDB(bean);
	}

	/**
	 * 内存缓存
	 * 
	 * @param key
	 * @param value
	 */
	private static void putStringForSoftReference(String key, String value) {
		SoftReference<String> ref = new SoftReference<String>(value);
		RequestCache.put(key, ref);
	}

	private static String getStringFromSoftReference(String key) {
		// Returns the cached string only when the reference still holds a non-empty value; the
		// empty string signals a miss.
		if (RequestCache.containsKey(key)) {
			SoftReference<String> sr = RequestCache.get(key);
			String seri = sr.get();
			if (null != seri && !seri.equals("")) {
				return seri;
			}
		}
		return "";
	}

	/**
	 * 取数据直接在此方法里拼出完整的url
	 * 
	 * @param request
	 * @param onLoadingListener
	 */
	public void getResultFromCache(final Request request, final HttpRequestAsyncTask.OnLoadingListener onLoadingListener) {
		String baseUrl = CompilationConfig.BASE_URL;
		String action = request.getApiDefinition().getAction();
		String urlBefore = baseUrl + action;

		Map<String, String> tmpMap = request.getParamsMap();
		if (tmpMap == null) {
			tmpMap = new HashMap<String, String>();
		}
		// When the request's map is non-null, the authentication entries are merged into that same
		// map, so they remain on the Request afterwards.
		tmpMap.putAll(EntPlusApplication.mContext.getAuthHashMap());
		StringBuilder sb = new StringBuilder();
		sb.append(urlBefore);
		sb.append("?");
		for (Map.Entry<String, String> entry : tmpMap.entrySet()) {
			String key = entry.getKey();
			// time_stamp is left out of the URL so the cache key does not change with it.
			if (key.equals("time_stamp")) {
				continue;
			}
			sb.append(key);
			sb.append('=');
			try {
				// If encoding fails, the key and '=' are still written, with no value after them.
				sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			sb.append('&');
		}
		// Drops the trailing '&'; with no parameters at all it drops the '?' instead, so base plus
		// action plus '?' becomes base plus action.
		sb.deleteCharAt(sb.length() - 1);
		request.setCacheUrl(sb.toString());

		final StringBuilder urlBuilder = sb;

		AsyncTask<Void, Void, Object> task = new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				onLoadingListener.onPreExecute();
			}

			@Override
			protected Object doInBackground(Void... params) {
				return findCacheData(urlBuilder.toString(), request.getRespClazz());
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// The result may be null on a miss; the second argument is always null here.
				onLoadingListener.onComplete(result, null);
			}
		};
		task.execute();
	}

}
