/*
 * Builds and sends the server requests for several multi-step withdrawal, cancellation,
 * identity-question and preference operations. Each method gets a tokenized HTTP request from an
 * inherited factory and tags it with an operation code from OperationEnum. It then copies its
 * string arguments into the request parameters under fixed keys and hands the request to the
 * shared data provider. The class keeps no state between calls, so the order of the numbered steps
 * is up to the caller. All methods return void, so results reach the caller only through the
 * DataRequestCallback passed in.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import android.text.TextUtils;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.CardNotPresentInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils;

/**
 * Holds no fields. Each call creates its own request object, so calls do not affect one another
 * through this class.
 */
public class CardNotPresentCAInvocationImpl extends ServiceInvocationImpl implements CardNotPresentInvocation {

    /**
     * Starts the flow with the CA variant of the tokenized request, while steps two and three of
     * the same flow use the plain tokenized request. prevStep is forwarded unchanged.
     */
    @Override
    public void getCardNotPresentWithdrawalMyaccStep1(DataRequestCallback callback, String prevStep) {
        DefaultHttpDataRequest request = createTokenizedCADataRequest();

        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalmyaccstep1.getCode());
        request.getParams().put("prevStep", prevStep);

        // The flag is set after all parameters are in place and before dispatch, because the
        // request is handed off on the next line and not touched again here.
        request.setUrlParams(true);
        getDataProvider().requestDataAsync(request, callback);
    }


    /**
     * Sends the recipient and sender details for this flow, eight caller values plus the operation
     * code. Each value goes out under a key spelled like its parameter, so renaming a key here
     * changes what the server receives.
     */
    @Override
    public void getCardNotPresentWithdrawalMyaccStep2(DataRequestCallback callback, String transferToName, String transferFromTelephon, String transferFromKidomet,
                                                      String transferToBirthDay, String transferToBirthMonth, String transferToBirthYear, String transferToSchum,
                                                      String transferFromRemark) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();

        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalmyaccstep2.getCode());
        request.getParams().put("transferToName", transferToName);
        request.getParams().put("transferFromTelephon", transferFromTelephon);
        request.getParams().put("transferFromKidomet", transferFromKidomet);
        request.getParams().put("transferToBirthDay", transferToBirthDay);
        request.getParams().put("transferToBirthMonth", transferToBirthMonth);
        request.getParams().put("transferToBirthYear", transferToBirthYear);
        request.getParams().put("transferToSchum", transferToSchum);
        request.getParams().put("transferFromRemark", transferFromRemark);

        request.setUrlParams(true);

        getDataProvider().requestDataAsync(request, callback);
    }


    /**
     * Sends the operation code alone; the caller supplies nothing else for this step.
     */
    @Override
    public void getCardNotPresentWithdrawalMyaccStep3(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();

        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalmyaccstep3.getCode());


        request.setUrlParams(true);

        getDataProvider().requestDataAsync(request, callback);
    }


    /**
     * Same shape as the my-account step one: CA request, prevStep passed through, only the
     * operation code differs.
     */
    @Override
    public void getCardNotPresentWithdrawalStep1(DataRequestCallback callback, String prevStep) {
        DefaultHttpDataRequest request = createTokenizedCADataRequest();

        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalstep1.getCode());
        request.getParams().put("prevStep", prevStep);

        request.setUrlParams(true);
        getDataProvider().requestDataAsync(request, callback);
    }


    /**
     * Carries thirteen caller values plus the operation code, each under a key matching its
     * parameter name. Unlike the my-account variant, it also sends the recipient telephone and
     * area-code values and the idType, idMutav and state values.
     */
    @Override
    public void getCardNotPresentWithdrawalStep2(DataRequestCallback callback, String transferToName, String transferToBirthDay, String transferToBirthMonth,
                                                 String transferToBirthYear, String transferToTelephon, String transferToKidomet, String transferToSchum,
                                                 String transferFromTelephon, String transferFromKidomet, String transferFromRemark, String idType, String idMutav,
                                                 String state) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalstep2.getCode());
        request.getParams().put("transferToName", transferToName);
        request.getParams().put("transferToBirthDay", transferToBirthDay);
        request.getParams().put("transferToBirthMonth", transferToBirthMonth);
        request.getParams().put("transferToBirthYear", transferToBirthYear);
        request.getParams().put("transferToTelephon", transferToTelephon);
        request.getParams().put("transferToKidomet", transferToKidomet);
        request.getParams().put("transferToSchum", transferToSchum);
        request.getParams().put("transferFromTelephon", transferFromTelephon);
        request.getParams().put("transferFromKidomet", transferFromKidomet);
        request.getParams().put("transferFromRemark", transferFromRemark);
        request.getParams().put("idType", idType);
        request.getParams().put("idMutav", idMutav);
        request.getParams().put("state", state);

        request.setUrlParams(true);

        getDataProvider().requestDataAsync(request, callback);
    }


    @Override
    public void getCardNotPresentWithdrawalStep3(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();

        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalstep3.getCode());

        request.setUrlParams(true);

        getDataProvider().requestDataAsync(request, callback);
    }


    /**
     * Differs from getCardNotPresentWithdrawalStatus only in the operation code it sends,
     * leloKartisWithdrawalStatus2 instead of lelokartiswithdrawalstatus.
     */
    @Override
    public void getCardNotPresentWithdrawalStatusNew(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.leloKartisWithdrawalStatus2.getCode());

        request.setUrlParams(true);

        getDataProvider().requestDataAsync(request, callback);
    }


    @Override
    public void getCardNotPresentWithdrawalStatus(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalstatus.getCode());

        request.setUrlParams(true);

        getDataProvider().requestDataAsync(request, callback);
    }


    /**
     * A parameterless request like the status calls, tagged with the status-cancel operation code.
     */
    @Override
    public void getCardNotPresentWithdrawalStatusCancel(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();

        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalstatuscancel.getCode());

        request.setUrlParams(true);

        getDataProvider().requestDataAsync(request, callback);
    }


    /**
     * Marks the request not cachable, which step two does not do. misparIska is sent unchanged in
     * both steps under the same key.
     */
    @Override
    public void getCardNotPresentWithdrawalCancelStep1(DataRequestCallback callback, String misparIska) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setCachable(false);
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.lelokartiscancelstep1.getCode());
        request.getParams().put("misparIska", misparIska);

        request.setUrlParams(true);
        getDataProvider().requestDataAsync(request, callback);
    }


    @Override
    public void getCardNotPresentWithdrawalCancelStep2(DataRequestCallback callback, String misparIska) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();

        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.lelokartiscancelstep2.getCode());

        request.getParams().put("misparIska", misparIska);

        request.setUrlParams(true);

        getDataProvider().requestDataAsync(request, callback);
    }


    /**
     * Neither identity-question method calls setUrlParams, unlike the withdrawal methods. These
     * requests therefore go out with whatever default the request class has.
     */
    @Override
    public void getIdentityQuestionsStep1(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.identityQuestionsStep1.getCode());
        getDataProvider().requestDataAsync(request, callback);
    }


    @Override
    public void getIdentityQuestionsStep2(DataRequestCallback callback, String answer1, String answer2) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.identityQuestionsStep2.getCode());

        // answer1 is sent in both branches, and answer2 only when it is non-empty.
        // TextUtils.isEmpty treats null and "" alike, so answer2 of null or "" sends answer1 only,
        // while "x" sends both keys.
        if (TextUtils.isEmpty(answer2))
            request.getParams().put("answer1", answer1);
        else {
            request.getParams().put("answer1", answer1);
            request.getParams().put("answer2", answer2);
        }

        getDataProvider().requestDataAsync(request, callback);
    }


    /**
     * Uses the CA request like the other step-one methods and takes no arguments besides the
     * callback.
     */
    @Override
    public void getBankatWithdrawalStep1(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedCADataRequest();

        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.bankatWithdrawalStep1.getCode());

        request.setUrlParams(true);

        getDataProvider().requestDataAsync(request, callback);
    }


    @Override
    public void getBankatWithdrawalStep2(DataRequestCallback callback, String amount, String transferDay, String transferMonth, String transferYear, String areaCode,
                                         String cellphone, String Bill50Counter, String Bill100Counter, String Bill200Counter) {
        // The caller's values go out under the transfer keys used by the withdrawal steps rather
        // than under their own names.
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.bankatWithdrawalStep2.getCode());
        // amount becomes transferToSchum, and the transfer day, month and year fill the three
        // birth-date keys.
        request.getParams().put("transferToSchum", amount);
        request.getParams().put("transferToBirthDay", transferDay);
        request.getParams().put("transferToBirthMonth", transferMonth);
        request.getParams().put("transferToBirthYear", transferYear);
        // The signature lists areaCode before cellphone, but cellphone maps to
        // transferFromTelephon and areaCode to transferFromKidomet. Callers pass by position, so
        // swapping the two arguments would send the phone number as the area code.
        request.getParams().put("transferFromTelephon", cellphone);
        request.getParams().put("transferFromKidomet", areaCode);

        // The three bill counts are forwarded as given, with no parsing or range check here. For
        // example, "2", "1", "0" go out exactly as those strings.
        request.getParams().put("fiftyQuantity", Bill50Counter);
        request.getParams().put("oneHundredQuantity", Bill100Counter);
        request.getParams().put("twoHundredQuantity", Bill200Counter);

        request.setUrlParams(true);

        getDataProvider().requestDataAsync(request, callback);
    }


    @Override
    public void getBankatWithdrawalStep3(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();

        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.bankatWithdrawalStep3.getCode());
        request.setUrlParams(true);

        getDataProvider().requestDataAsync(request, callback);
    }


    /**
     * Sends the same amount, phone and bill counts as Bankat step two, but amount, phone and area
     * code go under the keys schumMevukash, misparTelephon and ezorChiug. The three bill-count
     * keys are shared with step two, and no date is sent.
     */
    @Override
    public void saveBankatWithdrawalPrefrences(DataRequestCallback callback, String amount, String areaCode, String cellphone, String Bill50Counter,
                                               String Bill100Counter, String Bill200Counter) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();

        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.bankatWithdrawalIdkunHaadafot.getCode());

        request.getParams().put("schumMevukash", amount);
        request.getParams().put("misparTelephon", cellphone);
        request.getParams().put("ezorChiug", areaCode);
        request.getParams().put("fiftyQuantity", Bill50Counter);
        request.getParams().put("oneHundredQuantity", Bill100Counter);
        request.getParams().put("twoHundredQuantity", Bill200Counter);

        request.setUrlParams(true);

        getDataProvider().requestDataAsync(request, callback);
    }


    /**
     * Turns caching off, as every later high-amount method in this class also does. code and date
     * are forwarded unchanged under sismatImutBitzuaIska and taarich8Leyda.
     */
    @Override
    public void getHighAmountsWithdrawal(DataRequestCallback callback, String code, String date) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setCachable(false);
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.leloKartisWithdrawalHighAmounts.getCode());
        request.getParams().put("sismatImutBitzuaIska", code);
        request.getParams().put("taarich8Leyda", date);

        request.setUrlParams(true);
        getDataProvider().requestDataAsync(request, callback);
    }


    /**
     * Takes no arguments besides the callback and sends only the leloKartisHakamaHighAmountsStep1
     * operation code.
     */
    @Override
    public void atmWithdrawalDealConstructionStep1(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setCachable(false);
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.leloKartisHakamaHighAmountsStep1.getCode());

        request.setUrlParams(true);
        getDataProvider().requestDataAsync(request, callback);
    }

    /**
     * Although its name says step three, it sends the leloKartisHakamaHighAmountsStep2 operation
     * code. The date uses the same taarich8Leyda key as getHighAmountsWithdrawal, and the amount
     * goes under schumHaavara.
     */
    @Override
    public void atmWithdrawalDealConstructionStep3(DataRequestCallback callback, String amount, String date) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setCachable(false);
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.leloKartisHakamaHighAmountsStep2.getCode());
        request.getParams().put("schumHaavara", amount);
        request.getParams().put("taarich8Leyda", date);

        request.setUrlParams(true);
        getDataProvider().requestDataAsync(request, callback);
    }


    /**
     * The amount goes out under schumMeshicha, a key no other method here uses. That means the
     * same amount string is named differently by each high-amount request.
     */
    @Override
    public void getHighAmountsWithdrawalCommisions(DataRequestCallback callback, String amount) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setCachable(false);
        request.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.leloKartisHighAmountsGiluyNaot.getCode());
        request.getParams().put("schumMeshicha", amount);

        request.setUrlParams(true);
        getDataProvider().requestDataAsync(request, callback);
    }

}
