/*
 * Retrofit 1 endpoint description for one-click transfers and the reference data they need. Each
 * annotation gives the HTTP verb and relative path. Annotated parameters fill path segments,
 * headers, query values or the body, and the trailing callback makes the call asynchronous.
 */
package com.valvinia.mobile.bl.invocation.oneclickRestApi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.general.PhonePrefixesResponse;
import com.valvinia.mobile.bl.entities.onelick.OneClickBankListResponse;
import com.valvinia.mobile.bl.entities.onelick.OneClickBeneficiariesResponse;
import com.valvinia.mobile.bl.entities.onelick.OneClickBranchesResponse;
import com.valvinia.mobile.bl.entities.onelick.OneClickSendSmsBody;
import com.valvinia.mobile.bl.entities.onelick.OneClickStep1Response;
import com.valvinia.mobile.bl.entities.onelick.OneClickStep2Body;
import com.valvinia.mobile.bl.entities.onelick.OneClickStep2Response;
import com.valvinia.mobile.bl.entities.onelick.OneClickStep3Response;
import com.google.gson.JsonObject;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface OneClickRestApi {
    /**
     * The view=sendSms query is written into the annotation, so every call carries it.
     */
    @PUT("/current-account/transfers/beneficiaries?view=sendSms")
    void oneClickSendSms(@Body OneClickSendSmsBody oneClickSendSmsBody, DefaultRestCallback<JsonObject> oneClickSendSmsPutCallback);

    @POST("/current-account/transfers/onClick/new/init")
    void oneClickStep1(DefaultRestCallback<OneClickStep1Response> oneClickStep1Callback);

    @GET("/current-account/transfers/onClick/new/{dataHeader}")
    void oneClickBackToStep1(@Path("dataHeader") String dataHeader, @Header("integrity-header") String integrityHeader, DefaultRestCallback<JsonObject> oneClickStep2Callback);

    /**
     * With a data header of abc, the request goes to
     * /current-account/transfers/onClick/new/approval/abc?patch=true.
     */
    @PUT("/current-account/transfers/onClick/new/approval/{data_header}?patch=true")
    void oneClickStep2(@Path("data_header") String dataHeader, @Header("integrity-header") String integrityHeader, @Body OneClickStep2Body oneClickStep2Callback, DefaultRestCallback<OneClickStep2Response> oneClickStep2ResponseDefaultRestCallback);

    @PUT("/current-account/transfers/onClick/new/execute/{data_header}")
    void oneClickStep3(@Path("data_header") String dataHeader, @Header("integrity-header") String integrityHeader, DefaultRestCallback<OneClickStep3Response> oneClickStep3Callback);

    /**
     * The fixed view=isFirstTransfer query selects the answer, which is returned as a raw
     * JsonObject.
     */
    @GET("/current-account/transfers?view=isFirstTransfer")
    void isFirstTransfer(DefaultRestCallback<JsonObject> defaultRestCallback);

    @GET("/current-account/transfers/beneficiaries/oneClick")
    void getBeneficiaries(DefaultRestCallback<OneClickBeneficiariesResponse> getBeneficiariesCallback);

    @GET("/current-account/refdata/banks")
    void getBanks(DefaultRestCallback<OneClickBankListResponse> getBanksCallback);

    /**
     * The bank number is sent as the bankNumber query value, and Retrofit leaves the parameter out
     * when it is null.
     */
    @GET("/general/refdata/branches")
    void getBranches(@Query("bankNumber") String bankNumber, DefaultRestCallback<OneClickBranchesResponse> getBranchesCallback);

    /**
     * Takes no arguments; the path alone selects the mobile phone prefixes.
     */
    @GET("/general/refdata/phonePrefixes/v2/mobile")
    void getPrefixes(DefaultRestCallback<PhonePrefixesResponse> getPrefixesCallback);
}
