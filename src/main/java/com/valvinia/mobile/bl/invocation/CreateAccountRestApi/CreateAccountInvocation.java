/*
 * Declares the account-opening calls: requesting and verifying a one-time code, fetching and
 * approving documents, uploading a signature, and reading messages and video-chat hours. Each
 * method returns void and reports through a Retrofit Callback, with Object as the result type for
 * document approval and signature upload.
 */
package com.valvinia.mobile.bl.invocation.CreateAccountRestApi;

import com.valvinia.mobile.bl.entities.createaccount.CreateAccountMessages;
import com.valvinia.mobile.bl.entities.createaccount.OtpCode;
import com.valvinia.mobile.bl.entities.createaccount.PdfList;
import com.valvinia.mobile.bl.entities.createaccount.SignatureUploadBody;
import com.valvinia.mobile.bl.entities.createaccount.VerifyOtp;
import com.valvinia.mobile.bl.entities.createaccount.VideoChatHours;

import retrofit.Callback;

public interface CreateAccountInvocation {
    /**
     * The implementation forwards these five strings by position, so their meaning comes from the
     * query names they land in, not from the names here.
     */
    void approveDocuments(String bankId, String branchNumber, String accountNumber, String partyId, String docId, Callback<Object> callback);

    void createAccountStep1(String phoneNumber, String phonePrefix, String id, String smsCode, Callback<VerifyOtp> callback);

    void getDocuments(String bankId, String snif, String account, String customerId, Callback<PdfList> callback);

    void getMessages(Callback<CreateAccountMessages> callback);

    void getNewOtpCode(String phoneNumber, String phonePrefix, String id, Callback<OtpCode> callback);

    void getVideoChatHours(Callback<VideoChatHours> callback);

    void uploadSignature(SignatureUploadBody signatureUploadBody, String processId, String customerId, String customerName, Callback<Object> callback);
}
