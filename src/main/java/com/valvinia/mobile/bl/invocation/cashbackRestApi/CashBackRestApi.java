/*
 * Declares one Retrofit endpoint: an asynchronous GET that sends latitude and longitude as query
 * parameters and hands a JSON list of deals to the callback.
 */
package com.valvinia.mobile.bl.invocation.cashbackRestApi;

import com.valvinia.mobile.bl.entities.cashback.CashBackRestDeal;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

public interface CashBackRestApi {
    @Headers("Accept: application/json; charset=UTF-8")
    @GET("/notifications/NearestCompanies")
    public void getNearestCompanies(@Query("lat") double lat, @Query("lon") double lng, Callback<List<CashBackRestDeal>> callback);
}
