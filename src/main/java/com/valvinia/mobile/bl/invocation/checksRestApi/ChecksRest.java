/*
 * Declares the Retrofit endpoints for returned cheques: listing them, optionally within a date
 * range, their totals, one cheque's details, a two-step redeposit and fetching a cheque image.
 * Every method returns void and takes its callback last, so Retrofit runs the request
 * asynchronously and delivers the converted result or the error to that callback. Step 1 of the
 * redeposit POSTs the cheque details. Step 2 PUTs an approval addressed by a dataHeader path
 * segment and carrying an integrity-header value.
 */
package com.valvinia.mobile.bl.invocation.checksRestApi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.detailsRow.ReturnCheck;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckStep1And2.ResponseReturnCheck;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckStep1And2.ReturnCheckDetailsToSendStep1;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckWorld.AllReturnChecks;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckWorld.totalCheckDasboard.ReturnTotalCheck;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface ChecksRest {

    static String STEP = "step";
    static String TYPE = "type";
    static String ACTION = "action";
    String DATA_HEADER = "dataHeader";
    static String PATCH = "patch";
    static String INTEGRITY_HEADER = "integrity-header";

    /**
     * Same path as getReturnChecksWithDate, but with no date query, so the server chooses the
     * range.
     */
    @GET("/current-account/cheques/returned")
    public void getReturnChecks(
            DefaultRestCallback<AllReturnChecks> callback
    );

    /**
     * The URL ends in the caller's dataHeader. The type, action, step and patch values are sent as
     * query parameters, and the integrity value as a request header.
     */
    @PUT("/current-account/cheques/returned/redeposit/approval/{"+ DATA_HEADER + "}")
    public void redepositReturnedChequesStep2( @Path(value = "dataHeader") String dataHeader,
                                               @Query(value = "type") String type,
                                               @Query(value = "action") String action,
                                               @Query(value = "step") int step,
                                               @Query(value = "patch") boolean patch,
                                               @Header("integrity-header") String integrityHeaderHashCodeValue,
                                               DefaultRestCallback<ResponseReturnCheck> callback);

    @POST("/current-account/cheques/returned/redeposit/init")
    public void redepositReturnedChequesStep1(
                                                @Body ReturnCheckDetailsToSendStep1 returnCheckDetailsToSendStep1,
                                                DefaultRestCallback<ResponseReturnCheck> callback
    );

    @GET("/current-account/cheques/returned")
    public void getReturnChecksWithDate(@Query("endDate") String endDate,
                                        @Query("startDate") String startDate,
                                        DefaultRestCallback<AllReturnChecks> callback
    );

    @GET("/current-account/cheques/returned/totals")
    public void returnTotalCheck(DefaultRestCallback<ReturnTotalCheck> callback);

    /**
     * The cheque id goes in the path. The paying bank, branch, account and value date narrow the
     * lookup as query parameters.
     */
    @GET("/current-account/cheques/returned/details/{id}")
    public void returnCheckById(
            @Path(value = "id") String id,
            @Query("payingBankNumber") String payingBankNumber,
            @Query("payingBranchNumber") String payingBranchNumber,
            @Query("payingAccountNumber") String payingAccountNumber,
            @Query("valueDate") String valueDate,
            DefaultRestCallback<ReturnCheck> callback
    );

    /**
     * With encode = false, slashes in checkUrl stay path separators, so a multi-segment relative
     * URL reaches the server intact. Callback<Response> hands back the raw response, which lets
     * the caller read the image bytes without a converter.
     */
    @Headers({"Accept: image/webp,image/*,*/*;q=0.8","Accept-Encoding:gzip, deflate, sdch, br","Connection:keep-alive"})
    @GET("/{checkUrl}")
    public void getCheckImages(@Path(value = "checkUrl" , encode = false) String checkUrl, Callback<Response> callback);
}
