/*
 * Maps every account-opening request onto one servlet path, where the operationType query names
 * the action and the remaining queries carry its inputs. Only the signature upload is a POST with
 * a body; every other call is a GET whose inputs travel only as query parameters, so they appear
 * in the request URL.
 */
package com.valvinia.mobile.bl.invocation.CreateAccountRestApi;

import com.valvinia.mobile.bl.entities.createaccount.CreateAccountMessages;
import com.valvinia.mobile.bl.entities.createaccount.OtpCode;
import com.valvinia.mobile.bl.entities.createaccount.PdfList;
import com.valvinia.mobile.bl.entities.createaccount.SignatureUploadBody;
import com.valvinia.mobile.bl.entities.createaccount.VerifyOtp;
import com.valvinia.mobile.bl.entities.createaccount.VideoChatHours;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface CreateAccountRestApi {
    @GET("/accountOG2Cellular/OpenAccountCellularServlet")
    void getVideoChatHours(@Query("operationType") String operationType, Callback<VideoChatHours> callback);

    @GET("/accountOG2Cellular/OpenAccountCellularServlet")
    void getNewOtpCode(@Query("operationType") String operationType, @Query("phoneNumber") String phoneNumber, @Query("phoneNumberPrefix") String phoneNumberPrefix, @Query("id") String id, Callback<OtpCode> callback);

    /**
     * A query argument that is null is left out of the URL by Retrofit rather than sent empty.
     */
    @GET("/accountOG2Cellular/OpenAccountCellularServlet")
    void createAccountStep1(@Query("operationType") String operationType, @Query("phoneNumber") String phoneNumber, @Query("phonePrefix") String phonePrefix, @Query("id") String id, @Query("smsCode") String smsCode, Callback<VerifyOtp> callback);

    @POST("/accountOG2Cellular/OpenAccountCellularServlet")
    void uploadSignature(@Query("operationType") String operationType, @Body SignatureUploadBody signatureUploadBody, @Query("ProcessId") String processId, @Query("tzLakoach") String tzLakoach, @Query("customerName") String customerName, Callback<Object> callback);

    @GET("/accountOG2Cellular/OpenAccountCellularServlet")
    void getDocuments(@Query("operationType") String operationType, @Query("bankId") String bankId, @Query("snif") String snif, @Query("account") String account, @Query("id") String id, Callback<PdfList> callback);

    @GET("/accountOG2Cellular/OpenAccountCellularServlet")
    void approveDocuments(@Query("operationType") String operationType, @Query("misparBank") String misparBank, @Query("misparSnif") String misparSnif, @Query("misparCheshbon") String misparCheshbon, @Query("sifrurLakoach") String sifrurLakoach, @Query("docId") String docId, Callback<Object> callback);

    @GET("/accountOG2Cellular/OpenAccountCellularServlet")
    void getMessages(@Query("operationType") String operationType, Callback<CreateAccountMessages> callback);
}
