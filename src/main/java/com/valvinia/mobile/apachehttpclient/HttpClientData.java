/*
 * Lazily creates one process-wide holder whose single DefaultHttpClient is shared by every caller
 * of getInstance().getHttpClient(), using double-checked locking.
 */
package com.valvinia.mobile.apachehttpclient;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientData {

	HttpClient httpClient = new DefaultHttpClient();
	/**
	 * Volatile, so a thread passing the unlocked null check sees a fully built holder rather than
	 * a partly constructed one.
	 */
	private static volatile HttpClientData instance = null;

	private HttpClientData() {
		
	}

	public static HttpClientData getInstance() {
		if (instance == null) {
			synchronized (HttpClientData.class) {
				if (instance == null) {
					instance = new HttpClientData();
				}
			}
		}
		return instance;
	}
	public HttpClient getHttpClient() {
		return httpClient;
	}
	
	
	
	
}
