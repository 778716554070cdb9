/*
 * Declares Retrofit calls for check transactions: list them, optionally within a start and end
 * date range, then fetch one check's details or image from a URL the caller supplies. The two
 * fetch calls insert that URL into the path without encoding it.
 */
package com.valvinia.mobile.bl.invocation.restapi.retroapi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.checks.CheckWorld;
import com.valvinia.mobile.bl.entities.checks.CheckWorldItem;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;
import retrofit.http.Query;

public interface TransactionsRestRetroApi {

    @GET("/current-account/transactions/groupCode")
    void getChecksList(DefaultRestCallback<CheckWorld> defaultRestCallback);

    /**
     * This hits the same path as getChecksList and only adds the two date query parameters.
     */
    @GET("/current-account/transactions/groupCode")
    void getDatesChecksList(@Query("retrievalStartDate") String retrievalStartDate,
                            @Query("retrievalEndDate") String retrievalEndDate,
                            DefaultRestCallback<CheckWorld> defaultRestCallback);

    /**
     * encode = false keeps slashes in checkUrl unescaped; with encoding on, a value like a/b would
     * be sent as a%2Fb.
     */
    @GET("/{checkUrl}")
    void getCheckDetails(@Path(value = "checkUrl", encode = false) String checkUrl,
                         DefaultRestCallback<CheckWorldItem> defaultRestCallback);


    /**
     * Callback<Response> skips model conversion, so the caller gets the raw image response
     * together with these fixed request headers.
     */
    @GET("/{checkUrl}")
    @Headers({
            "Accept: image/webp,image/*,*/*;q=0.8",
            "Accept-Encoding:gzip, deflate, sdch, br",
            "Connection:keep-alive"})
    void getCheckImages(@Path(value = "checkUrl", encode = false) String checkUrl,
                        Callback<Response> defaultRestCallback);
}
