/*
 * Holds everything the provider needs to send one HTTP call: the URL, the method, scalar and
 * multi-valued params, headers, file parts, an optional body, a response converter and flags that
 * pick how the body is encoded. The defaults are GET, cachable, Hebrew encoding of params on, and
 * no JSON body or URL params. Getters return the live maps, so callers can fill them in place, and
 * setters replace them by reference. Once the request is handed to the provider, the id is
 * replaced by the provider's cache key.
 */
package com.valvinia.mobile.httpdataprovider;

import com.valvinia.mobile.dataprovider.HttpDataRequest;
import com.valvinia.mobile.mappers.InputStreamToObject;
import com.valvinia.mobile.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultHttpDataRequest implements HttpDataRequest {

	/**
	 * When true, the provider answers from its cache if an entry exists, and it stores responses
	 * that are not errors.
	 */
	private boolean isCachable = true;
	/**
	 * Only read for POST: when true, params go into the query string and the body is sent as JSON.
	 */
	private boolean isUrlParams;
	private boolean isJsonBody = false;
	/**
	 * When true, scalar param values containing Hebrew letters are URL-encoded before form or JSON
	 * encoding.
	 */
	private boolean needDecodeParams = true;

	private HttpMethod httpMethod = HttpMethod.GET;
	private String id, httpServerURL;
	private Map<String, String> params = new HashMap<String, String>();
	/**
	 * Each key can carry several values, and each value becomes its own name-value pair in a POST.
	 */
	private Map<String, List<String>> paramsList = new HashMap<String, List<String>>();
	private Map<String, String> headers = new HashMap<String, String>();
	/**
	 * Each key is used as both the part name and the file name; there is no setter, so parts are
	 * added through getMultiparts().
	 */
	private Map<String,byte[]> multiparts = new HashMap<String,byte[]>();
	/**
	 * Passed to the request task to turn the response stream into the result object.
	 */
	private InputStreamToObject inputStreamToObject;
	/**
	 * Serialized with Gson only for a POST with isUrlParams set; other paths ignore it.
	 */
	private Object body;
	private final String TAG = getClass().getSimpleName();

	@Override
	public String toString() {
		// Leaves out paramsList, multiparts, body and the flags.
		return "DefaultHttpDataRequest [id=" + id + ", httpServerURL="
				+ httpServerURL + ", httpMethod=" + httpMethod + ", params="
				+ params + ", headers=" + headers + "]";
	}

	@Override
	public InputStreamToObject getInputStreamToObject() {
		return inputStreamToObject;
	}

	protected void logD(String string) {
		LogUtils.d(TAG, string);
	}

	public void setInputStreamToObject( InputStreamToObject inputStreamToObject) {
		this.inputStreamToObject = inputStreamToObject;		
	}

	@Override
	public HttpMethod getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(HttpMethod httpMethod) {
		this.httpMethod = httpMethod;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}
	@Override
	public String getHttpServerURL() {
		return httpServerURL;
	}

	public void setHttpServerURL(String httpServerURL) {
		this.httpServerURL = httpServerURL;
	}
	@Override
	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	@Override
	public boolean isCachable() {
		return isCachable;
	}

	public void setCachable(boolean isCachable) {
		this.isCachable = isCachable;
	}

	@Override
	public Map<String, byte[]> getMultiparts() {
		return multiparts;
	}
	
	@Override
	public Map<String, List<String>> getParamsList() {
		return paramsList;
	}

	public void setParamList( Map<String, List<String>> paramList) {
		this.paramsList = paramList;
	}
	
	@Override
	public boolean isUrlParams() {
		return isUrlParams;
	}

	public void setUrlParams(boolean isUrlParams) {
		this.isUrlParams = isUrlParams;
	}

	@Override
	public boolean needDecodeParams() {
		return needDecodeParams;
	}

	public void setNeedDecodeParams(boolean needDecodeParams) {
		this.needDecodeParams = needDecodeParams;
	}

	@Override
	public boolean isJsonBody() {
		return isJsonBody;
	}

	public void setIsJsonBody(boolean isJsonBody) {
		this.isJsonBody = isJsonBody;
	}

	@Override
	public Object getBody() {
		return body;
	}

	public void setBody(Object body) {
		this.body = body;
	}
}
