/*
 * Retrofit 1 description of the after-login human-and-digital endpoints. A trailing callback
 * parameter makes Retrofit run each request asynchronously and return void. Constants supply the
 * names used in @Path and @Query annotations.
 */
package com.valvinia.mobile.bl.invocation.humananddigital;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.branotec.bl.model.response.personalAssistance.TalviraRequest;
import com.branotec.bl.model.response.personalAssistance.TalviraResponse;
import com.valvinia.mobile.bl.entities.humananddigital.BranchDataResponse;
import com.valvinia.mobile.bl.entities.humananddigital.MyBankerDetailsResponse;
import com.valvinia.mobile.bl.entities.humananddigital.NotificationCounter;
import com.valvinia.mobile.bl.entities.humananddigital.NotificationsResponse;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface HumanAndDigitalRest {
    /**
     * Each value must equal the placeholder or query key it names. For example, BRANCH_NUMBER has
     * to match {branchNumber} in the path, or Retrofit rejects the method when the proxy is built.
     */
    String BRANCH_NUMBER = "branchNumber";
    String VIEW = "view";
    String BANKER_ID = "bankerId";
    String COMMAND = "command";
    String PARTY_SERIAL_ID = "partySerialId";
    String PACKAGE_CODE = "packageCode";
    String ACCOUNTS = "accounts";



    /**
     * The branch number replaces {branchNumber}, so branch 123 requests
     * /general/refdata/branches/123.
     */
    @GET("/general/refdata/branches/{branchNumber}")
    void getBranchData(@Path(BRANCH_NUMBER) String branchNumber, DefaultRestCallback<BranchDataResponse> onCompleteListener);

    /**
     * Returns the message list for the given accounts, while the sibling path without /personatics
     * is used for the count.
     */
    @GET("/general/parties/self/notifications/personatics")
    void getAccountMessages(@Query(ACCOUNTS) String accounts,DefaultRestCallback<NotificationsResponse> onCompleteListener);

    @GET("/general/parties/self/notifications")
    void getAccountMessagesAmount(@Query(ACCOUNTS) String accounts,@Query(VIEW) String total, DefaultRestCallback<NotificationCounter> onCompleteListener);

    @GET("/general/parties/self/myBanker")
    void getBankerDetailsByAccount(DefaultRestCallback<MyBankerDetailsResponse> bankerDetailsOnCompleteListener);

    /**
     * The Accept header lists only image types, and the raw Response callback gives the caller the
     * undecoded image body.
     */
    @Headers("Accept: image/jpeg, image/jpg, image/png, image/gif")
    @GET("/general/parties/self/myBanker/image")
    void getBankerImageById(Callback<Response> bankerDetailsOnCompleteListener);

    @POST("/general/parties/self/notifications/personatics/exec")
    void getPersonaticMessageData(@Body TalviraRequest talviraRequest, DefaultRestCallback<TalviraResponse> onCompleteListener);



}
