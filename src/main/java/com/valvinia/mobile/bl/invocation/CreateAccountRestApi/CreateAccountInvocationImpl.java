/*
 * Backs the account-opening interface with one Retrofit proxy, each method adding the fixed
 * operationType that selects the server action and passing its other arguments on in order. The
 * proxy comes from the inherited join adapter rather than the tokenized one.
 */
package com.valvinia.mobile.bl.invocation.CreateAccountRestApi;

import com.valvinia.mobile.bl.entities.createaccount.CreateAccountMessages;
import com.valvinia.mobile.bl.entities.createaccount.OtpCode;
import com.valvinia.mobile.bl.entities.createaccount.PdfList;
import com.valvinia.mobile.bl.entities.createaccount.SignatureUploadBody;
import com.valvinia.mobile.bl.entities.createaccount.VerifyOtp;
import com.valvinia.mobile.bl.entities.createaccount.VideoChatHours;
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;

import retrofit.Callback;

public class CreateAccountInvocationImpl extends BnhpRestServiceInvocationImpl implements CreateAccountInvocation {
    private CreateAccountRestApi mInstance = getJoinRestAdapter().create(CreateAccountRestApi.class);

    @Override
    public void getVideoChatHours(Callback<VideoChatHours> callback) {
        this.mInstance.getVideoChatHours("checkVideoChatHours", callback);
    }

    @Override
    public void getNewOtpCode(String phoneNumber, String phonePrefix, String tzLakoach, Callback<OtpCode> callback) {
        this.mInstance.getNewOtpCode("createOtp", phoneNumber, phonePrefix, tzLakoach, callback);
    }

    @Override
    public void createAccountStep1(String optCode, String appMode, String serialNumber, String customerKey, Callback<VerifyOtp> callback) {
        // Arguments map by position: the first goes to phoneNumber, the second to phonePrefix, the
        // third to id and the fourth to smsCode.
        this.mInstance.createAccountStep1("otpVerify", optCode, appMode, serialNumber, customerKey, callback);
    }

    @Override
    public void uploadSignature(SignatureUploadBody signature, String processId, String customerId, String applicationType, Callback<Object> callback) {
        // customerId is sent as the tzLakoach query and applicationType as customerName; the
        // signature object becomes the request body.
        this.mInstance.uploadSignature("signatureUpload", signature, processId, customerId, applicationType, callback);
    }

    @Override
    public void getDocuments(String customerId, String docType, String serialNumber, String operationType, Callback<PdfList> callback) {
        // The four values go to bankId, snif, account and id in that order, so the parameter named
        // operationType here fills id, while the sent operationType is "documents".
        this.mInstance.getDocuments("documents", customerId, docType, serialNumber, operationType, callback);
    }

    @Override
    public void approveDocuments(String docType, String tzLakoach, String tzMutaHefsHesronit, String docId, String mispar, Callback<Object> callback) {
        // Positional mapping: docType to misparBank, tzLakoach to misparSnif, tzMutaHefsHesronit
        // to misparCheshbon, docId to sifrurLakoach and mispar to docId.
        this.mInstance.approveDocuments("signAndAgreement", docType, tzLakoach, tzMutaHefsHesronit, docId, mispar, callback);
    }

    @Override
    public void getMessages(Callback<CreateAccountMessages> callback) {
        this.mInstance.getMessages("userMessages", callback);
    }
}
