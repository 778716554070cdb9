/*
 * Declares factories for Retrofit RestAdapters that differ by endpoint, request interceptor and
 * converter; getSimpleAdapter is overloaded, and one form takes the endpoint URL as a string.
 */
package com.valvinia.mobile.bl.invocation;

import retrofit.RestAdapter;

public interface BnhpRestServiceInvocation {

	public RestAdapter getTokenizedRestAdapter();

	public RestAdapter getRestAdapter();

    public RestAdapter getTokenizedAndAccountAdapter();

    public RestAdapter getCaHeadersAdapter(String cookie);

	public RestAdapter getLisaAdapter();

	public RestAdapter getPdfTokenizedRestAdapter();

	public RestAdapter getSimpleAdapter();

	public RestAdapter getSimpleCAAdapter(String cookie);

	public RestAdapter getNotificationRestAdapter();

	public RestAdapter getJoinRestAdapter();

    public RestAdapter getSimpleAdapter(String endPoint);

}
