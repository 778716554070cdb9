/*
 * Declares one Retrofit call that fetches composite account balances, filtered by a type and an
 * accounts query value, and delivers them asynchronously to a SurplusesAcc callback.
 */
package com.valvinia.mobile.bl.invocation.restapi.retroapi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.surpluses.SurplusesAcc;

import retrofit.http.GET;
import retrofit.http.Query;

public interface SurplusesRestApi {

    String TYPE = "type";
    @GET("/general/accounts/composite/balances")
    void getSurpluses(@Query(TYPE) String type, @Query("accounts") String accounts,
                      DefaultRestCallback<SurplusesAcc> callback);

}
