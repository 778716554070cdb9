/*
 * Builds and fires asynchronous server requests for several multi-step withdrawal flows,
 * identity-question checks, saved withdrawal preferences and high-amount withdrawal operations.
 * Each method gets a fresh request from the inherited createTokenizedDataRequest and puts an
 * "operation" code from ConstantsEntitiesUtils.OperationEnum along with the caller's strings. It
 * then hands the request and the caller's DataRequestCallback to the inherited data provider's
 * requestDataAsync. Nothing is kept between calls, so the order of steps (step1, then step2, then
 * step3) is not enforced here. Results reach the caller only through the callback.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import android.text.TextUtils;

import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.CardNotPresentInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils;

/**
 * Every method returns void with no local state, so a caller that needs data from one step before
 * starting the next must read it in the callback of the earlier request.
 */
public class CardNotPresentInvocationImpl extends ServiceInvocationImpl implements CardNotPresentInvocation {
    @Override
    public void getCardNotPresentWithdrawalMyaccStep1(DataRequestCallback cb, String prevStep) {
        // prevStep is put under the same key by the card-not-present step-1 methods, with no
        // check, so a null or empty value is passed through as given.
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalmyaccstep1.getCode());
        r.getParams().put("prevStep", prevStep);
        r.setUrlParams(true);
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void getCardNotPresentWithdrawalMyaccStep2(DataRequestCallback cb, String transferToName, String transferFromTelephon, String transferFromKidomet, String transferToBirthDay, String transferToBirthMonth, String transferToBirthYear, String transferToSchum, String transferFromRemark) {
        // The eight caller strings are sent unchanged under their own names, with the birth date
        // split into separate day, month and year fields; no validation or formatting happens
        // here.
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalmyaccstep2.getCode());
        r.getParams().put("transferToName", transferToName);
        r.getParams().put("transferFromTelephon", transferFromTelephon);
        r.getParams().put("transferFromKidomet", transferFromKidomet);
        r.getParams().put("transferToBirthDay", transferToBirthDay);
        r.getParams().put("transferToBirthMonth", transferToBirthMonth);
        r.getParams().put("transferToBirthYear", transferToBirthYear);
        r.getParams().put("transferToSchum", transferToSchum);
        r.getParams().put("transferFromRemark", transferFromRemark);
        r.setUrlParams(true);
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void getCardNotPresentWithdrawalMyaccStep3(DataRequestCallback cb) {
        // This step sends no field besides the operation code, unlike step 2.
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalmyaccstep3.getCode());
        r.setUrlParams(true);
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void getCardNotPresentWithdrawalStep1(DataRequestCallback cb, String prevStep) {
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalstep1.getCode());
        r.getParams().put("prevStep", prevStep);
        r.setUrlParams(true);
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void getCardNotPresentWithdrawalStep2(DataRequestCallback cb, String transferToName, String transferToBirthDay, String transferToBirthMonth, String transferToBirthYear, String transferToTelephon, String transferToKidomet, String transferToSchum, String transferFromTelephon, String transferFromKidomet, String transferFromRemark, String idType, String idMutav, String state) {
        // Compared with the my-account step 2, this request adds the recipient's telephone fields
        // (transferToTelephon, transferToKidomet) plus idType, idMutav and state, for thirteen
        // caller fields in all, each sent as given.
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalstep2.getCode());
        r.getParams().put("transferToName", transferToName);
        r.getParams().put("transferToBirthDay", transferToBirthDay);
        r.getParams().put("transferToBirthMonth", transferToBirthMonth);
        r.getParams().put("transferToBirthYear", transferToBirthYear);
        r.getParams().put("transferToTelephon", transferToTelephon);
        r.getParams().put("transferToKidomet", transferToKidomet);
        r.getParams().put("transferToSchum", transferToSchum);
        r.getParams().put("transferFromTelephon", transferFromTelephon);
        r.getParams().put("transferFromKidomet", transferFromKidomet);
        r.getParams().put("transferFromRemark", transferFromRemark);
        r.getParams().put("idType", idType);
        r.getParams().put("idMutav", idMutav);
        r.getParams().put("state", state);
        r.setUrlParams(true);
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void getCardNotPresentWithdrawalStep3(DataRequestCallback cb) {
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalstep3.getCode());
        r.setUrlParams(true);
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void getCardNotPresentWithdrawalStatusNew(DataRequestCallback cb) {
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        // The two status methods differ in two ways. This one uses the leloKartisWithdrawalStatus2
        // code and turns caching off, while getCardNotPresentWithdrawalStatus keeps whatever
        // cachable setting createTokenizedDataRequest gave.
        r.setCachable(false);
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.leloKartisWithdrawalStatus2.getCode());
        r.setUrlParams(true);
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void getCardNotPresentWithdrawalStatus(DataRequestCallback cb) {
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalstatus.getCode());
        r.setUrlParams(true);
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void getCardNotPresentWithdrawalStatusCancel(DataRequestCallback cb) {
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalstatuscancel.getCode());
        r.setUrlParams(true);
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void getCardNotPresentWithdrawalCancelStep1(DataRequestCallback cb, String misparIska) {
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        // Both cancel steps turn caching off and send misparIska under the same key. Only the
        // operation code differs between them.
        r.setCachable(false);
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.lelokartiscancelstep1.getCode());
        r.getParams().put("misparIska", misparIska);
        r.setUrlParams(true);
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void getCardNotPresentWithdrawalCancelStep2(DataRequestCallback cb, String misparIska) {
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.setCachable(false);
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.lelokartiscancelstep2.getCode());
        r.getParams().put("misparIska", misparIska);
        r.setUrlParams(true);
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void getIdentityQuestionsStep1(DataRequestCallback cb) {
        // Unlike most methods here, neither identity-question step calls setUrlParams, so that
        // flag stays at the value createTokenizedDataRequest set.
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.setCachable(false);
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.identityQuestionsStep1.getCode());
        getDataProvider().requestDataAsync(r, cb);

    }

    /**
     *
     * @param cb
     * @param answer1
     *            מספר התשובה שנבחרה בשאלה הראשונה.
     * @param answer2
     *            מספר התשובה שנבחרה בשאלה השניה.
     */
    @Override
    public void getIdentityQuestionsStep2(DataRequestCallback cb, String answer1, String answer2) {
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.identityQuestionsStep2.getCode());
        // TextUtils.isEmpty is true for null or "". For example, answer1 "2" with answer2 "" sends
        // only answer1="2", while answer2 "3" sends both keys. answer1 is put in both branches, so
        // it is sent even when null or empty.
        if (TextUtils.isEmpty(answer2)) {
            r.getParams().put("answer1", answer1);
        } else {
            r.getParams().put("answer1", answer1);
            r.getParams().put("answer2", answer2);
        }
        getDataProvider().requestDataAsync(r, cb);

    }

    @Override
    public void getBankatWithdrawalStep1(DataRequestCallback cb) {
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.bankatWithdrawalStep1.getCode());
        r.setUrlParams(true);
        getDataProvider().requestDataAsync(r, cb);

    }

    @Override
    public void getBankatWithdrawalStep2(DataRequestCallback cb, String amount, String transferDay, String transferMonth, String transferYear, String areaCode, String cellphone, String Bill50Counter, String Bill100Counter, String Bill200Counter) {
        // Caller names are mapped onto the server's keys: amount goes to transferToSchum,
        // transferDay/Month/Year go to the transferToBirth* keys, cellphone to
        // transferFromTelephon, areaCode to transferFromKidomet, and the three bill counters to
        // fiftyQuantity, oneHundredQuantity and twoHundredQuantity. In the signature areaCode
        // comes before cellphone, and both are plain strings, so swapped arguments go unnoticed.
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.bankatWithdrawalStep2.getCode());
        r.getParams().put("transferToSchum", amount);
        r.getParams().put("transferToBirthDay", transferDay);
        r.getParams().put("transferToBirthMonth", transferMonth);
        r.getParams().put("transferToBirthYear", transferYear);
        r.getParams().put("transferFromTelephon", cellphone);
        r.getParams().put("transferFromKidomet", areaCode);
        r.getParams().put("fiftyQuantity", Bill50Counter);
        r.getParams().put("oneHundredQuantity", Bill100Counter);
        r.getParams().put("twoHundredQuantity", Bill200Counter);
        r.setUrlParams(true);
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void getBankatWithdrawalStep3(DataRequestCallback cb) {
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.bankatWithdrawalStep3.getCode());
        r.setUrlParams(true);
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void saveBankatWithdrawalPrefrences(DataRequestCallback cb,
                                               String amount,
                                               String areaCode,
                                               String cellphone,
                                               String Bill50Counter,
                                               String Bill100Counter,
                                               String Bill200Counter) {

        // Saving preferences uses its own keys for amount, phone and area code (schumMevukash,
        // misparTelephon, ezorChiug) but the same bill-counter keys as bankat step 2. It sends no
        // date and turns caching off.
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.setCachable(false);
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.bankatWithdrawalIdkunHaadafot.getCode());
        r.getParams().put("schumMevukash", amount);
        r.getParams().put("misparTelephon", cellphone);
        r.getParams().put("ezorChiug", areaCode);
        r.getParams().put("fiftyQuantity", Bill50Counter);
        r.getParams().put("oneHundredQuantity", Bill100Counter);
        r.getParams().put("twoHundredQuantity", Bill200Counter);
        r.setUrlParams(true);
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void getHighAmountsWithdrawal(DataRequestCallback cb, String code, String date) {
        // code is sent as sismatImutBitzuaIska and date as taarich8Leyda, both unchecked.
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.setCachable(false);
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.leloKartisWithdrawalHighAmounts.getCode());
        r.getParams().put("sismatImutBitzuaIska", code);
        r.getParams().put("taarich8Leyda", date);
        r.setUrlParams(true);
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void atmWithdrawalDealConstructionStep1(DataRequestCallback cb) {
        // The construction step 1 carries only the operation code, with caching off.
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.setCachable(false);
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.leloKartisHakamaHighAmountsStep1.getCode());
        r.setUrlParams(true);
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void atmWithdrawalDealConstructionStep3(DataRequestCallback cb, String amount, String date) {
        // Although named Step3, this method sends the leloKartisHakamaHighAmountsStep2 code. It
        // puts amount under schumHaavara and date under the same taarich8Leyda key that
        // getHighAmountsWithdrawal uses.
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.setCachable(false);
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.leloKartisHakamaHighAmountsStep2.getCode());
        r.getParams().put("schumHaavara", amount);
        r.getParams().put("taarich8Leyda", date);
        r.setUrlParams(true);
        getDataProvider().requestDataAsync(r, cb);
    }

    @Override
    public void getHighAmountsWithdrawalCommisions(DataRequestCallback cb, String amount) {
        // The commission query sends only the requested amount, under schumMeshicha, with caching
        // off.
        DefaultHttpDataRequest r = createTokenizedDataRequest();
        r.setCachable(false);
        r.getParams().put("operation", ConstantsEntitiesUtils.OperationEnum.leloKartisHighAmountsGiluyNaot.getCode());
        r.getParams().put("schumMeshicha", amount);
        r.setUrlParams(true);
        getDataProvider().requestDataAsync(r, cb);
    }
}
