/*
 * Implements the client factory by constructing a new DefaultHttpClient on every call and keeping
 * the latest one in a field.
 */
package com.valvinia.mobile.apachehttpclient;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class DefaultHttpClientFactoryImpl implements HttpClientFactory {

	HttpClient httpClient;

	@Override
	public HttpClient getHttpClient() {
		httpClient = new DefaultHttpClient();
		return httpClient;
	}
}
