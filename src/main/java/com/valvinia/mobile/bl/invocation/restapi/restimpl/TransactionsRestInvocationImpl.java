/*
 * Fetches the checks list, a date-bounded checks list, a single check's details and its images. It
 * does this through three Retrofit proxies of TransactionsRestRetroApi, each built on a different
 * adapter. The lists go through the tokenized-and-account adapter, the details through an adapter
 * with CA headers, and the images through a simple CA adapter.
 */
package com.valvinia.mobile.bl.invocation.restapi.restimpl;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.entities.checks.CheckWorld;
import com.valvinia.mobile.bl.entities.checks.CheckWorldItem;
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.restapi.TransactionsRestInvocation;
import com.valvinia.mobile.bl.invocation.restapi.retroapi.TransactionsRestRetroApi;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * This Class implements all the methods in {@link TransactionsRestInvocation},
 * and creates an Interface mInstance of {@link TransactionsRestRetroApi}
 */
public class TransactionsRestInvocationImpl extends BnhpRestServiceInvocationImpl implements TransactionsRestInvocation {
    /**
     * All three fields are proxies of the same interface. The proxy a method calls decides which
     * adapter, and with it which base URL, the request uses.
     */
    private TransactionsRestRetroApi mInstance = getTokenizedAndAccountAdapter().create(TransactionsRestRetroApi.class);
    /**
     * The base CA URL is read from ServerConfig once, when this instance is built, and both CA
     * proxies use it.
     */
    private TransactionsRestRetroApi mCAInstance = getCaHeadersAdapter(ServerConfig.getInstance().getBaseCaUrl()).create(TransactionsRestRetroApi.class);
    private TransactionsRestRetroApi mImageCAInstance = getSimpleCAAdapter(ServerConfig.getInstance().getBaseCaUrl()).create(TransactionsRestRetroApi.class);

    @Override
    public void getChecksList(DefaultRestCallback<CheckWorld> defaultRestCallback) {
        mInstance.getChecksList(defaultRestCallback);
    }

    @Override
    public void getDatesChecksList(String retrievalStartDate, String retrievalEndDate, DefaultRestCallback<CheckWorld> defaultRestCallback) {
        // The date strings are forwarded without any parsing or checking here.
        mInstance.getDatesChecksList(retrievalStartDate, retrievalEndDate, defaultRestCallback);
    }

    @Override
    public void getCheckDetails(String href, DefaultRestCallback<CheckWorldItem> defaultRestCallback) {
        // The href is forwarded as is to the CA-headers proxy.
        mCAInstance.getCheckDetails(href, defaultRestCallback);
    }

    @Override
    public void getCheckImages(String href, Callback<Response> responseCallback) {
        // Callback<Response> hands the caller the raw Retrofit response instead of a parsed
        // entity, so the image data must be read from its body.
        mImageCAInstance.getCheckImages(href, responseCallback);
    }

}
