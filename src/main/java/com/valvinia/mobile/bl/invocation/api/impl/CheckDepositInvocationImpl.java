/*
 * Builds HTTP requests for a check-deposit flow and sends each one asynchronously through the
 * inherited data provider, which reports the result to the caller's callback. The two upload
 * methods start from a multipart request and attach image bytes. The step methods start from a
 * tokenized request and differ only in the "operation" code and any extra fields. Each call
 * creates its own request, so calls share nothing here. Nothing in this class enforces the order
 * in which the step methods are called.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import android.text.TextUtils;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.CheckDepositInvocation;
import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;

public class CheckDepositInvocationImpl extends ServiceInvocationImpl implements CheckDepositInvocation {

    /**
     * Fixed multipart part names used only by upload; getCheckDepositeUpload takes its part names
     * from the caller instead.
     */
    private static final String FRONT_NAME = "front.jpg";
    private static final String BACK_NAME = "back.jpg";

    @Override
    public void upload(DataRequestCallback callback, byte[] front, byte[] back) {
        DefaultHttpDataRequest request = createMultipartDataRequest();
        // Only the two image parts are attached; upload puts no parameters, not even an
        // "operation" code.
        request.getMultiparts().put(FRONT_NAME, front);
        request.getMultiparts().put(BACK_NAME, back);

        // The call returns as soon as the request is handed off, and the outcome arrives later
        // through the callback.
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void getCheckDepositeWelcome(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.checksdepositwelocme.getCode());
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void getCheckDepositeStep1(DataRequestCallback callback, String agreementSigned, DIRECTION_TYPE direction){
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.checksdepositstep1.getCode());
        // TextUtils.isEmpty is true for both null and "", so either value leaves agreementSigned
        // out of the request entirely.
        if (!TextUtils.isEmpty(agreementSigned)){
            request.getParams().put("agreementSigned", agreementSigned);
        }
        // The direction must be non-null, or getValue throws before anything is sent.
        request.getParams().put("kodKivun", direction.getValue());
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void getCheckDepositeStep2(DataRequestCallback callback, String misparCheck, String mipsarBankCheck, String mipsarSnifCheck, String mipsarCheshbonCheck, String schumCheck, String siduriLeChek, String uploadFailedCheck) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.checksdepositstep2.getCode());
        // All seven values are put as given, including null or empty ones, unlike the optional
        // field in step 1.
        request.getParams().put("misparCheck", misparCheck);
        request.getParams().put("misparBankCheck", mipsarBankCheck);
        request.getParams().put("misparSnifCheck", mipsarSnifCheck);
        request.getParams().put("misparCheshbonCheck", mipsarCheshbonCheck);
        request.getParams().put("schumCheck", schumCheck);
        request.getParams().put("siduriLeChek", siduriLeChek);
        request.getParams().put("uploadFailedCheck", uploadFailedCheck);
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void getCheckDepositeStep3(DataRequestCallback callback){
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", OperationEnum.checksdepositstep3.getCode());
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void getCheckDepositeUpload(DataRequestCallback callback,String frontImageName, String backImageName, byte[] frontFile, byte[] backFile, String checkBarcode, String schumCheck, String siduriLeChek, String ezorChiug, String misparTelephon, String mezaheImage, String taarich8Peraon, String uploadFailedCheck){
        DefaultHttpDataRequest request = createMultipartDataRequest();
        // The operation here is the literal "upload" rather than an OperationEnum code, and the
        // device is always reported as "Android".
        request.getParams().put("operation", "upload");
        request.getParams().put("device", "Android");
        // The keys of both image parts are the caller-supplied names, not FRONT_NAME and
        // BACK_NAME.
        request.getMultiparts().put(frontImageName, frontFile);
        request.getMultiparts().put(backImageName, backFile);
        request.getParams().put("checkBarcode", checkBarcode);
        request.getParams().put("schumCheck", schumCheck);
        request.getParams().put("siduriLeChek", siduriLeChek);
        request.getParams().put("ezorChiug", ezorChiug);
        request.getParams().put("misparTelephon", misparTelephon);
        request.getParams().put("mezaheImage", mezaheImage);
        request.getParams().put("taarich8Peraon", taarich8Peraon);
        request.getParams().put("uploadFailedCheck", uploadFailedCheck);
        getDataProvider().requestDataAsync(request, callback);
    }
}
