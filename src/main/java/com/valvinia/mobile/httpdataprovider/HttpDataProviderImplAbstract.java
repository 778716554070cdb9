/*
 * Gives the HTTP provider its injected response cache, a configurable encoding and a query-string
 * builder. Subclasses use getCache() for lookups and stores, and getEncoding() when they build
 * query strings.
 */
package com.valvinia.mobile.httpdataprovider;

import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.dataprovider.DataRequest;
import com.google.inject.Inject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Map.Entry;

public abstract class HttpDataProviderImplAbstract {

	@Inject
	private CacheWithMetaData cache;
	/**
	 * Used only for query strings; POST bodies are always encoded in UTF-8.
	 */
	private String encoding = "UTF-8";
 
	/**
	 * Joins entries with "&" in map order and URL-encodes values but not keys; a null value leaves
	 * "key=". Example: {a="x y", b=null} gives "a=x+y&b=". An empty map gives "".
	 */
	protected String createGetParams( Map<String, String> params, String encoding) throws UnsupportedEncodingException {
		StringBuffer combinedParams = new StringBuffer();
		for (Entry<String, String> headerEntry : params.entrySet()) {
			combinedParams.append((combinedParams.length() > 0  ?  "&"  :  ""));
			combinedParams.append(headerEntry.getKey()).append("=");
			if (headerEntry.getValue()!=null)
				combinedParams.append(URLEncoder.encode(headerEntry.getValue(), encoding));
		}
		return combinedParams.toString();
	}


	/**
	 * The provider replaces a request's id with its cache key, so passing the same request object
	 * after requestDataAsync deletes the matching entry.
	 */
	public void clearDataRequestCache(DataRequest dataRequest){
		getCache().delete(dataRequest.getId());
		
	}

	public void setCache(CacheWithMetaData cache) {
		this.cache = cache;
	}

	public  CacheWithMetaData getCache() {
		return cache;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
}
