/*
 * Contract for handing out an HttpClient; the shown implementation builds a new one per call.
 */
package com.valvinia.mobile.apachehttpclient;

import org.apache.http.client.HttpClient;

public interface HttpClientFactory {

	public HttpClient getHttpClient();
	
}
