/*
 * Serves HTTP data requests asynchronously, keeping a result cache and merging identical requests
 * that are already in flight. requestDataAsync derives a request id and answers from the cache on
 * a hit. On a miss it records the callback in waitingRequests under that id, and only the first
 * callback for an id starts an HttpRequestAsyncTask; later ones just join the set. When the task
 * finishes, its result is turned into either a Throwable or a value, the id's callback set is
 * taken out of waitingRequests, and every callback in it is notified, with accepted values stored
 * in the cache. The synchronous request method and both cancel methods throw.
 */
package com.valvinia.mobile.httpdataprovider;

import com.valvinia.mobile.apachehttpclient.HttpClientFactory;
import com.valvinia.mobile.dataprovider.CachableHttpDataProvider;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.dataprovider.HttpDataRequest;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

public class HttpXMLDataProviderImpl extends HttpDataProviderImplAbstract implements CachableHttpDataProvider {
	protected final String TAG = getClass().getSimpleName();
	@Inject
	private HttpClientFactory httpClientFactory;
	private int timeout = 30 * 1000; // 30 seconds default
	/**
	 * Maps a request id to the callbacks waiting for its response, in arrival order. An entry
	 * exists from the first request until its task completes or its setup fails. Because the value
	 * is a LinkedHashSet, one callback instance registered twice for the same id is notified only
	 * once.
	 */
	private LinkedHashMap<String, LinkedHashSet<DataRequestCallback>> waitingRequests = new LinkedHashMap<String, LinkedHashSet<DataRequestCallback>>();

	/**
	 * Always throws; only requestDataAsync serves requests.
	 */
	public void requestData(final HttpDataRequest dataRequest,
			DataRequestCallback dataRequestCallback) {
		throw new RuntimeException(
				"requestData sync not implemented and should not be used");
	}

	public void cancelDataRequest(HttpDataRequest dataRequest) {
		throw new RuntimeException(
				"cancelDataRequest not implemented and should not be used");
	}

	public void cancelAllDataRequests() {
		throw new RuntimeException(
				"cancelAllDataRequests not implemented and should not be used");
	}

	/**
	 * Synchronized, so building the id, looking up the cache and registering in waitingRequests
	 * happen as one step per call. On a cache hit the caller is notified before this method
	 * returns; on a miss it returns once the task has been started.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public synchronized void requestDataAsync(
			final HttpDataRequest httpDataRequest,
			final DataRequestCallback dataRequestCallback) {
		// The id is built from the method, the URL and the params, in map iteration order. For
		// example a GET to u with {a=1, b=2} gives "GET u?a=1,b=2,". Requests that differ only in
		// headers therefore share an id, a cache entry and an in-flight slot.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(httpDataRequest.getHttpMethod() + " "
				+ httpDataRequest.getHttpServerURL() + "?");
		Set<Entry<String, String>> set = httpDataRequest.getParams().entrySet();
		Iterator<Entry<String, String>> iter = set.iterator();
		while (iter.hasNext()) {
			Entry<String, String> entry = iter.next();
			stringBuilder.append(entry.getKey() + "=" + entry.getValue() + ",");
		}
		httpDataRequest.setId(stringBuilder.toString());
		LogUtils.d(TAG + ": Request Id = ", httpDataRequest.getId());
		// A cached value is replayed to this callback alone, without any network call.
		Object fromCache = getCache().get(httpDataRequest.getId());
		if (fromCache == null) {
			LinkedHashSet<DataRequestCallback> allCallbacksForThisRequest = waitingRequests
					.get(httpDataRequest.getId());
			if (allCallbacksForThisRequest == null) {
				allCallbacksForThisRequest = new LinkedHashSet<DataRequestCallback>();
				waitingRequests.put(httpDataRequest.getId(),
						allCallbacksForThisRequest);
			}
			// A non-empty set means a task for this id is already running. The callback only joins
			// the set and is notified when that task finishes, so no second request is sent.
			if (allCallbacksForThisRequest.size() > 0) {
				LogUtils.d(
						TAG,
						httpDataRequest.getId()
								+ " already send, keep callback so when data return we can call it.");
				allCallbacksForThisRequest.add(dataRequestCallback);
			} else {
				// This is the first caller for the id, so its callback is added before the task
				// starts and the completion handler will find it in the set.
				allCallbacksForThisRequest.add(dataRequestCallback);
				try {
					HttpUriRequest uriRequest = createUriRequestFromHttpDataRequest(httpDataRequest);
					
					// Applies the timeout field before each send, so a setTimeout call takes
					// effect from the next request that is started.
					setConnectionTimeOut(timeout);

					HttpRequestAsyncTask task = new HttpRequestAsyncTask(
							httpClientFactory.getHttpClient(),
							httpDataRequest.getInputStreamToObject()) {
						@Override
						protected void onPostExecute(Object result) {
							// Normalises the task result. Null or an empty list becomes a
							// NullPointerException, and a list whose first element is an Exception
							// is unwrapped to that exception. Any other value, including a
							// non-empty list of data, passes through unchanged.
							if (result == null
									|| (result instanceof ArrayList && ((ArrayList) result)
											.isEmpty())) {
								result = new NullPointerException(
										"result is null");
							} else if (result instanceof ArrayList
									&& ((ArrayList) result).get(0) instanceof Exception) {
								result = ((ArrayList) result).get(0);
							}
							LinkedHashSet<DataRequestCallback> allCallbacksForThisRequest = waitingRequests
									.get(httpDataRequest.getId());
							LogUtils.d(TAG, "for id:"
									+ httpDataRequest.getId().toString()
									+ " we have "
									+ allCallbacksForThisRequest.size()
									+ " callbacks");
							// The id is removed before callbacks run, so a callback that issues
							// the same request again starts a fresh task, or hits the cache once a
							// value has been stored.
							waitingRequests.remove(httpDataRequest.getId());
							if (result instanceof Throwable) {
								Throwable throwable = (Throwable) result;
								for (DataRequestCallback dataRequestCallback : allCallbacksForThisRequest) {
									// Each callback is wrapped, so an exception thrown by one is
									// logged and the remaining callbacks are still notified.
									try {
										dataRequestCallback.onException(throwable);
									} catch (Exception e) {
										e.printStackTrace();
										LogUtils.d(TAG,
												"exception in callback:", e);
									}
								}
							} else {
								for (DataRequestCallback dataRequestCallback : allCallbacksForThisRequest) {
									try {
										// Each callback judges the value itself with isError. The
										// value is cached only when some callback accepts it, and
										// later requests with the same id are then answered from
										// the cache.
										if (dataRequestCallback.isError(result)) {
											dataRequestCallback.onError(result);
										} else {
											getCache().put(httpDataRequest.getId(), result);
											LogUtils.d(TAG, "call callback:"
													+ result);
											dataRequestCallback
													.onSuccess(result);
										}
									} catch (Exception e) {
										e.printStackTrace();
										LogUtils.e(TAG,
												"exception in callback:", e);
									}
								}
							}
						}
					};
					LogUtils.d(TAG, "sending requst:" + httpDataRequest);
					task.execute(uriRequest);
				} catch (Exception e) {
					waitingRequests.remove(httpDataRequest.getId());
					dataRequestCallback.onException(e);
				}
			}
		} else if (dataRequestCallback.isError(fromCache)) {
			dataRequestCallback.onError(fromCache);
		} else {
			dataRequestCallback.onSuccess(fromCache);
		}
	}


	/**
	 * Builds the Apache request. GET appends the encoded params to the URL after "?", POST sends
	 * them as a URL-encoded form body in getEncoding's charset, and any other method throws.
	 * Headers are added after the switch so both methods carry them.
	 */
	private HttpUriRequest createUriRequestFromHttpDataRequest(
			HttpDataRequest httpDataRequest) throws UnsupportedEncodingException {
		HttpUriRequest uriRequest = null;
		switch (httpDataRequest.getHttpMethod()) {
		case GET:
			uriRequest = new HttpGet(httpDataRequest.getHttpServerURL() + "?"
					+ createGetParams(httpDataRequest.getParams(), getEncoding()));
			break;
		case POST:
			HttpPost uriPostRequest = new HttpPost(
					httpDataRequest.getHttpServerURL());
			List<NameValuePair> nvps = convertMapToNameValuePair(httpDataRequest
					.getParams());
			uriPostRequest.setEntity(new UrlEncodedFormEntity(nvps,
					getEncoding()));
			uriRequest = uriPostRequest;
			break;
		default:
			throw new RuntimeException("unsupported http method:"
					+ httpDataRequest.getHttpMethod());
		}
		for (Entry<String, String> headerEntry : httpDataRequest.getHeaders()
				.entrySet()) {
			uriRequest.addHeader(headerEntry.getKey(), headerEntry.getValue());
		}
		if (uriRequest==null){
			throw new RuntimeException("problem creating uriRequest:" + httpDataRequest);
		}
		return uriRequest;
	}


	/**
	 * Copies each map entry into a BasicNameValuePair in the map's iteration order, which becomes
	 * the field order of the POST form body.
	 */
	protected List<NameValuePair> convertMapToNameValuePair(
			Map<String, String> map) {
		List<NameValuePair> res = new ArrayList<NameValuePair>();
		for (Entry<String, String> headerEntry : map.entrySet()) {
			res.add(new BasicNameValuePair(headerEntry.getKey(), headerEntry
					.getValue()));
		}
		return res;
	}

	/**
	 * Sets both the connect timeout and the socket read timeout, in milliseconds, on the params of
	 * the client obtained from the factory.
	 */
	protected void setConnectionTimeOut(int timeout) {
		HttpConnectionParams.setConnectionTimeout(
				httpClientFactory.getHttpClient().getParams(), timeout);
		HttpConnectionParams.setSoTimeout(httpClientFactory.getHttpClient()
				.getParams(), timeout);		
	}


	// ////////////////////////
	// GETTERS AND SETTERS
	// ////////////////////////

	public void setTimeout(int timeout) {
		// Milliseconds; read only when a new request is sent, through setConnectionTimeOut.
		this.timeout = timeout;
	}
}
