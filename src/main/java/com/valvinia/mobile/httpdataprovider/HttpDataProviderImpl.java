/*
 * Sends HTTP requests on AsyncTasks, merges identical in-flight requests, and caches their
 * results. requestDataAsync turns the method, URL and params into a key that becomes the request
 * id. A cachable request with a cached value is answered at once; otherwise the callback joins a
 * set in waitingRequests, and only the first caller for a key starts a task. GET and POST requests
 * are built by createUriRequestFromHttpDataRequest, and MULTIPART goes through
 * executeMultipartTask. Both routes end in the private onPostExecute, which normalizes the result,
 * drops the waiting entry and notifies each queued callback.
 */
package com.valvinia.mobile.httpdataprovider;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.valvinia.mobile.apachehttpclient.HttpClientData;
import com.valvinia.mobile.apachehttpclient.HttpClientFactory;
import com.valvinia.mobile.apachehttpclient.MultipartHttpClient;
import com.valvinia.mobile.dataprovider.CachableHttpDataProvider;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.dataprovider.HttpDataRequest;
import com.valvinia.mobile.utils.LogUtils;
import com.crittercism.app.Crittercism;
import com.google.gson.Gson;
import com.google.inject.Inject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http provider.
 * you can set headers according to your data request type (header-> value)
 * default none is set
 * 		for json use Content-Type:application/json
 * 		for xml use Content-Type:text/xml
 */
@SuppressLint("NewApi")
public class HttpDataProviderImpl extends
		HttpDataProviderImplAbstract implements
		CachableHttpDataProvider {

	/**
	 * ALEF and TAF bound the inclusive character range that isHebrew tests.
	 */
	private static final char ALEF='\u05D0';
	private static final char TAF='\u05EA';

	@Inject
    private HttpClientFactory httpClientFactory;
	/**
	 * Holds the key of the most recently completed request with its password param removed.
	 */
	private String operation = "";
	protected final String TAG = getClass().getSimpleName();
	/**
	 * Recomputed on every requestDataAsync call; it picks the shared HttpClientData client with a
	 * 50000 ms timeout instead of the factory client.
	 */
	boolean isForgotPassword = false;
	/**
	 * Milliseconds, applied to the factory client's connect, socket and connection-manager
	 * timeouts.
	 */
	private int timeout=30000;
	/**
	 * Maps a request key to the callbacks waiting on its in-flight call; a LinkedHashSet notifies
	 * them in arrival order and keeps one copy of a callback queued twice.
	 */
	private LinkedHashMap<String, LinkedHashSet<DataRequestCallback>> waitingRequests = new LinkedHashMap<String, LinkedHashSet<DataRequestCallback>>();

	@Override
	public void requestData(HttpDataRequest dataRequest, DataRequestCallback dataRequestCallback) {
		throw new RuntimeException("requestData sync not implemented and should not be used");
	}

	@Override
	public void cancelDataRequest(HttpDataRequest dataRequest) {
		throw new RuntimeException("cancelDataRequest not implemented and should not be used");
	}

	@Override
	public void cancelAllDataRequests() {
		throw new RuntimeException("cancelAllDataRequests not implemented and should not be used");
	}

	@Override
	public synchronized void requestDataAsync(final HttpDataRequest httpDataRequest, final DataRequestCallback dataRequestCallback)  {
		// Checked against the id the caller set, before the cache key replaces it below.
		isForgotPassword=(!TextUtils.isEmpty(httpDataRequest.getId()) && (httpDataRequest.getId().contains("forgotPassword")||httpDataRequest.getId().contains("contactsTransfer")||httpDataRequest.getId().contains("fastBalanceViewJoin")));
		//create cache key from params.
		StringBuilder stringBuilder= new StringBuilder();
		// The key is the method, the URL and every param as "key=value," in map iteration order,
		// e.g. a POST to u with {user=a, n=2} gives "POST u?user=a,n=2,". Requests that differ
		// only in headers share a cache entry and an in-flight slot.
		stringBuilder.append(httpDataRequest.getHttpMethod()+" "+httpDataRequest.getHttpServerURL()+"?");
		Set<Entry<String, String>> set = httpDataRequest.getParams().entrySet();
		Iterator<Entry<String, String>> iter = set.iterator();
		while(iter.hasNext()){
			Entry<String, String> entry = iter.next();
			stringBuilder.append(entry.getKey()+"="+entry.getValue()+",");
		}
		// onPostExecute and clearDataRequestCache find entries through this same key.
		httpDataRequest.setId(stringBuilder.toString());
		LogUtils.d(TAG+": Request Id = ", removePassword(httpDataRequest.getId()));
		Object fromCache = getCache().get(httpDataRequest.getId());
		// should we check cache or continue and hit network.
		if(fromCache != null && httpDataRequest.isCachable()) {
			//if error simulate error
			if(dataRequestCallback.isError(fromCache))
				dataRequestCallback.onError(fromCache);		
			else{
				dataRequestCallback.onSuccess(fromCache);
			}
		} else {	
			//no data, so queue callback
			LinkedHashSet<DataRequestCallback> allCallbacksForThisRequest = waitingRequests.get(httpDataRequest.getId());
			//no one waiting for this id so add a new array to hold list of callbacks for this id
			if (allCallbacksForThisRequest==null) {
				allCallbacksForThisRequest=new LinkedHashSet<DataRequestCallback>();
				waitingRequests.put(httpDataRequest.getId(), allCallbacksForThisRequest);
			}
			//if list of callbacks add this one and don't send the request
			if (allCallbacksForThisRequest.size()>0) {
				LogUtils.e(TAG,removePassword(httpDataRequest.getId()) + " already send, keep callback so when data return we can call it.");
				allCallbacksForThisRequest.add(dataRequestCallback);
			} else {
				//no list? so add it and send the request 
				allCallbacksForThisRequest.add(dataRequestCallback);
				// If building or starting the request throws, the entry is removed so a later call
				// can retry, and only this callback is told, since it is the only one in the set.
				try{	
					if(httpDataRequest.getHttpMethod().equals(HttpDataRequest.HttpMethod.MULTIPART)){
						//if we need to send multipart
						executeMultipartTask(httpDataRequest);
					} else{
						//if we need to send normal request
						final HttpUriRequest uriRequest = createUriRequestFromHttpDataRequest(httpDataRequest);
						HttpRequestAsyncTask task=null;

						// Cookie policy and timeouts are set on the client's own params, so they
						// remain in effect for later requests that use that client.
						if(isForgotPassword){
							HttpClientData.getInstance().getHttpClient().getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BEST_MATCH);
							setConnectionTimeOut(HttpClientData.getInstance().getHttpClient(),50000);
							task= new HttpRequestAsyncTask(HttpClientData.getInstance().getHttpClient(),httpDataRequest.getInputStreamToObject()) {
								@Override
								protected void onPostExecute(Object resultsHttpDataRequest) {
									HttpDataProviderImpl.this.onPostExecute(httpDataRequest, resultsHttpDataRequest);
								}
							};
						}else{
							httpClientFactory.getHttpClient().getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BEST_MATCH);
							setConnectionTimeOut(httpClientFactory.getHttpClient(),timeout);
							task= new HttpRequestAsyncTask(httpClientFactory.getHttpClient(),httpDataRequest.getInputStreamToObject()) {
								@Override
								protected void onPostExecute(Object accountData) {
									HttpDataProviderImpl.this.onPostExecute(httpDataRequest, accountData);
								}
							};
						}
						LogUtils.d(TAG, "sending requst:"+uriRequest.getURI().toString());

						Crittercism.leaveBreadcrumb("sending requst:"+uriRequest.getURI().toString());

						// From Honeycomb on, the thread pool executor runs requests in parallel
						// instead of one after another.
						if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,uriRequest);
						}else {
							task.execute(uriRequest);
						}
					}
				}catch (Exception e) {
					//starting the request failed, so tell callback
					waitingRequests.remove(httpDataRequest.getId());
					dataRequestCallback.onException(e);
				}	
			}
		}
	}

	// request id without the password param, for logging
	private String removePassword(String id) {
		// Cuts from "password=" through the next comma; "POST u?user=a,password=x,n=2," becomes
		// "POST u?user=a,n=2,". The key always ends each param with a comma, so that comma exists.
		int passIndex = id.indexOf("password=");
		if (passIndex == -1)
			return id;
		return id.substring(0, passIndex) + id.substring(id.indexOf(",", passIndex) + 1);
	}

	/**
	 * Builds a GET or POST from the request, then adds every header; any other method, including
	 * MULTIPART, throws.
	 */
	private HttpUriRequest createUriRequestFromHttpDataRequest(final HttpDataRequest httpDataRequest) throws UnsupportedEncodingException {
		HttpUriRequest uriRequest=null;

		switch (httpDataRequest.getHttpMethod()) {
		case GET:
			// The "?" is appended even when there are no params.
			uriRequest = new HttpGet(httpDataRequest.getHttpServerURL() + "?"+createGetParams(httpDataRequest.getParams(),getEncoding()));
			break;
		case POST:
			if (httpDataRequest.isUrlParams()) {
				HttpPost uriPosBodytRequest = new HttpPost(httpDataRequest.getHttpServerURL() + "?"+ createGetParams(httpDataRequest.getParams(),getEncoding()));

				if (httpDataRequest.getBody() != null) {
					try {

						// If Gson serialization fails, the error is printed and the POST is sent
						// without a body.
						uriPosBodytRequest.setEntity(new StringEntity((new Gson()).toJson(httpDataRequest.getBody()),"UTF-8"));

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				uriRequest = uriPosBodytRequest;
			} else {
				HttpPost uriPostRequest = new HttpPost(httpDataRequest.getHttpServerURL());
				List<NameValuePair> nvps = convertMapToNameValuePair(httpDataRequest.getParams(),httpDataRequest.getParamsList(),httpDataRequest.needDecodeParams());
				// Pairs become keys of one JSONObject, and put replaces a repeated name, so only
				// the last value of a multi-valued param survives.
				if (httpDataRequest.isJsonBody()) {
                    JSONObject object = new JSONObject();
                    for(NameValuePair pair:nvps){
                        try {
                            object.put(pair.getName(), pair.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String message = object.toString();
                    uriPostRequest.setEntity(new StringEntity(message, "UTF-8"));
                } else {
                    // Values that were already percent-encoded in convertMapToNameValuePair are
                    // encoded again by the form entity.
                    uriPostRequest.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
                }
				uriRequest = uriPostRequest;
				if(LogUtils.getShowLogs()){
					// Only a param named exactly "password" is masked in this log.
					for(NameValuePair pair:nvps)
						Log.d("params", pair.getName()+":"+("password".equals(pair.getName()) ? "***" : pair.getValue()));
				}
			}
			break;
		default:
			throw new RuntimeException("unsupported http method:"+ httpDataRequest.getHttpMethod());
		}
		for (Entry<String, String> headerEntry : httpDataRequest.getHeaders().entrySet()) {
			uriRequest.addHeader(headerEntry.getKey(), headerEntry.getValue());
		}
		if(uriRequest==null)
			throw new RuntimeException("problem creating uriRequest:"+httpDataRequest);

		return uriRequest;
	}

	/**
	 * Null scalar values are dropped. Scalar values are percent-encoded only when they contain a
	 * Hebrew letter and needDecodeParams is set. Every list value is percent-encoded except those
	 * under the key "answer", which pass through unchanged.
	 */
	protected List<NameValuePair> convertMapToNameValuePair(Map<String, String> map, Map<String, List<String>> mapObject, boolean needDecodeParams) {
		List<NameValuePair> res = new ArrayList<NameValuePair>();
		String value;

		for (Entry<String, String> headerEntry : map.entrySet()) {
			if(headerEntry.getValue()!=null){
				if(isHebrew(headerEntry.getValue())&&needDecodeParams){
					try {
						value = URLEncoder.encode(headerEntry.getValue(),"UTF-8");
					} catch (UnsupportedEncodingException e) {
						value= headerEntry.getValue();
					}
				}else{
					value=headerEntry.getValue();
				}
				res.add(new BasicNameValuePair(headerEntry.getKey(), value));
			}
		}

		for (Entry<String, List<String>> headerEntry : mapObject.entrySet()) {
			for(String singleValue:headerEntry.getValue()){
				if(headerEntry.getKey().equals("answer")){
					value=singleValue;
				}else{
					try {
						value = URLEncoder.encode(singleValue,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						value=headerEntry.getKey();
					}
				}
				res.add(new BasicNameValuePair(headerEntry.getKey(), value));
			}
		}

		return res;
	}

	/**
	 * Runs a multipart upload on its own AsyncTask, passing only the "Cookie" and "mobile" header
	 * values to the client. Params become form parts and each multiparts entry becomes a file
	 * part.
	 */
	private void executeMultipartTask(final HttpDataRequest httpDataRequest) {
		LogUtils.d(TAG, "executeMultipartTask");
		AsyncTask<Void, String, Object> task = new AsyncTask<Void, String, Object>() {
			// Wraps the response so onPostExecute can tell a failure from a result.
			ArrayList<Object> arrayList = new ArrayList<Object>();

			@Override
			protected Object doInBackground(Void... params) {
				LogUtils.d(TAG, "doInBackground");

				MultipartHttpClient client = new MultipartHttpClient(httpDataRequest.getHttpServerURL(), httpDataRequest.getHeaders().get("Cookie"),httpDataRequest.getHeaders().get("mobile"));

				try {
					LogUtils.d(TAG, "try1");
					client.connectForMultipart();
					LogUtils.d(TAG, "try2");
					for (Entry<String, String> paramEntry : httpDataRequest.getParams().entrySet()) {
						client.addFormPart(paramEntry.getKey(),paramEntry.getValue());
					}

					for (Entry<String,byte[]> partEntry : httpDataRequest.getMultiparts().entrySet()) {
						LogUtils.d(TAG, "try3");
						LogUtils.d(TAG, "partEntry.getKey()="+partEntry.getKey());
						LogUtils.d(TAG, "try3");
						client.addFilePart(partEntry.getKey(),partEntry.getKey(),partEntry.getValue());
					}

					LogUtils.d(TAG, "try4");
					client.finishMultipart();
					LogUtils.d(TAG, "try5");
					Object response = client.getResponse(httpDataRequest);
					LogUtils.d(TAG, "try6");
					if(response != null)
					    LogUtils.d(TAG, "OBJECT is GOOD");
					// The response is added even when it is null, which leaves a one-element list.
					arrayList.add(response);
				} catch (Exception e) {
                    LogUtils.d(TAG, "Exception!!!");
				    LogUtils.v(getClass().getSimpleName(), e.toString());
                }
				// Success callbacks for multipart therefore receive this ArrayList, not the bare
				// response object.
				return arrayList;
			}
			@Override
			protected void onPostExecute(Object resultsHttpDataRequest){
				HttpDataProviderImpl.this.onPostExecute(httpDataRequest, resultsHttpDataRequest);
			}
		};
		LogUtils.d(TAG, "sending requst:"+ httpDataRequest);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else {
			task.execute();
		}
	}

	/**
	 * First normalizes the result: null or an empty list becomes a NullPointerException, and a
	 * list whose first item is an Exception becomes that exception. A Throwable goes to every
	 * callback's onException. Any other value is checked by each callback's isError and sent to
	 * onError or to onSuccess, and it is cached first when the request is cachable. An exception
	 * thrown by one callback is caught and logged, so the rest still run.
	 */
	private void onPostExecute(final HttpDataRequest httpDataRequest, Object accountData) {
		if(accountData==null||(accountData instanceof ArrayList&&((ArrayList)accountData).isEmpty())) {
			accountData = new NullPointerException("result is null");
		}else if(accountData instanceof ArrayList &&((ArrayList)accountData).get(0) instanceof Exception){
			accountData =((ArrayList)accountData).get(0);
		}
		LinkedHashSet<DataRequestCallback> allCallbacksForThisRequest = waitingRequests.get(httpDataRequest.getId());
		int passIndex = httpDataRequest.getId().indexOf("password=");
		int afterPassIndex =0;
		// With no password param, both indexes stay 0 and the whole key is kept.
		if(passIndex==-1)
			passIndex=0;
		else
			afterPassIndex=httpDataRequest.getId().indexOf(",",passIndex)+1;
		String httpRequestString =httpDataRequest.getId().substring(0,passIndex)+httpDataRequest.getId().substring(afterPassIndex,httpDataRequest.getId().length());
		LogUtils.d(TAG, "for id:"+httpRequestString+" we have "+allCallbacksForThisRequest.size()+" callbacks");
		operation=httpRequestString;
		// The entry is removed before callbacks run, so a callback that asks for the same key
		// again starts a new request instead of joining a finished one.
		waitingRequests.remove(httpDataRequest.getId());
		if(accountData instanceof Throwable) {
			Throwable throwable = (Throwable)accountData;
			//here we don't know the type of the data so only totally failed requests can use onException
			for (DataRequestCallback dataRequestCallback : allCallbacksForThisRequest) {
				try{
					dataRequestCallback.onException(throwable);
				}catch(Exception e){
					e.printStackTrace();
					LogUtils.e(TAG,"exception in callback:"+e);
				}
			}
		}
		else {
			for (DataRequestCallback dataRequestCallback:allCallbacksForThisRequest) {
				try{
					if(dataRequestCallback.isError(accountData)) {
						//if data and model tell us it's error-> onError!
						dataRequestCallback.onError(accountData);
					}else {
						//add to cache only if needed
						if(httpDataRequest.isCachable()){
							getCache().put(httpDataRequest.getId(), accountData);
						}
						dataRequestCallback.onSuccess(accountData);
					}
				}catch(Exception e){
					e.printStackTrace();
					LogUtils.e(TAG,"exception in callback:"+e);
				}
			}
		}
	}

	/**
	 * Example: a value holding any letter between ALEF and TAF returns true, while "abc" and the
	 * empty string return false.
	 */
	private boolean isHebrew(String value) {
		for(int i=0;i<value.length();i++){
			if(value.charAt(i)>=ALEF&&value.charAt(i)<=TAF)
				return true;
		}
		return false;
	}

	/**
	 * One value in milliseconds sets the connect timeout, the socket read timeout and the wait for
	 * a pooled connection.
	 */
	protected void setConnectionTimeOut(HttpClient httpClient , int connectionTimeout){
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), connectionTimeout);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), connectionTimeout);
		ConnManagerParams.setTimeout(httpClient.getParams(), connectionTimeout);
	}	
	
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Empty until the first request completes.
	 */
	public String getOperation() {
		return operation;
	}

}
