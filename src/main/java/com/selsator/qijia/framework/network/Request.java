/*
 * Carries one API call: its definition, its parameter map and the class to parse the response
 * into, plus a cache flag and the cache URL key that HttpRequestCacheManager.getResultFromCache
 * fills in.
 */
package com.selsator.qijia.framework.network;

import java.util.Map;

public class Request {
	private ApiDefinition apiDefinition;
	private Map<String, String> paramsMap;
	private Class<?> respClazz;
	/**
	 * False until setCache is called.
	 */
	private boolean isCache = false;
	/**
	 * Null until getResultFromCache builds the full URL; this string is the key under which
	 * responses are cached.
	 */
	private String cacheUrl;

	public Request(ApiDefinition apiDefinition, Map<String, String> paramsMap,
			Class respClazz) {
		super();
		this.apiDefinition = apiDefinition;
		this.paramsMap = paramsMap;
		this.respClazz = respClazz;
	}
    
	public String getCacheUrl() {
		return cacheUrl;
	}

	public void setCacheUrl(String cacheUrl) {
		this.cacheUrl = cacheUrl;
	}

	public boolean isCache() {
		return isCache;
	}

	public void setCache(boolean isCache) {
		this.isCache = isCache;
	}

	public ApiDefinition getApiDefinition() {
		return apiDefinition;
	}

	public void setApiDefinition(ApiDefinition apiDefinition) {
		this.apiDefinition = apiDefinition;
	}

	public Map<String, String> getParamsMap() {
		return paramsMap;
	}

	public void setParamsMap(Map<String, String> paramsMap) {
		this.paramsMap = paramsMap;
	}

	public Class<?> getRespClazz() {
		return respClazz;
	}

	public void setRespClazz(Class<?> respClazz) {
		this.respClazz = respClazz;
	}
}
