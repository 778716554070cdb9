/*
 * Declares the asynchronous calls behind the one-click transfer. These are a first-transfer check,
 * lookup lists (beneficiaries, banks, branches of one bank, phone prefixes), three numbered steps
 * plus a return to step one, and an SMS request. Results come back only through the callbacks.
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

public interface OneClickInvocation {
    /**
     * The answer arrives as an untyped JsonObject, so the caller must read the fields itself.
     */
    void isFirstTransfer(DefaultRestCallback<JsonObject> defaultRestCallback);
    void getBeneficiaries(DefaultRestCallback<OneClickBeneficiariesResponse> getBeneficiariesCallback);
    void getBanks(DefaultRestCallback<OneClickBankListResponse> getBanksCallback);
    /**
     * The bank number filters the branch list on the server side.
     */
    void getBranches(String bankNumber, DefaultRestCallback<OneClickBranchesResponse> getBranchesCallback);
    void getPrefixes(DefaultRestCallback<PhonePrefixesResponse> getPrefixesCallback);
    void oneClickStep1(DefaultRestCallback<OneClickStep1Response> oneClickStep1Callback);
    /**
     * The data header is placed in the request path and the integrity header in an HTTP header.
     * Both are passed through without checks.
     */
    void oneClickBackToStep1(String dataHeader, String integrityHeader, DefaultRestCallback<JsonObject> oneClickStep2Callback);
    /**
     * The third argument is the request body, despite being named as a callback. The fourth
     * argument is the actual callback.
     */
    void oneClickStep2(String dataHeader, String integrityHeader, OneClickStep2Body oneClickStep2Callback, DefaultRestCallback<OneClickStep2Response> oneClickStep2ResponseDefaultRestCallback);
    void oneClickStep3(String dataHeader, String integrityHeader, DefaultRestCallback<OneClickStep3Response> oneClickStep3Callback);
    /**
     * The body object is sent as-is, and the reply is an untyped JsonObject.
     */
    void oneClickSendSms(OneClickSendSmsBody oneClickSendSmsBody, DefaultRestCallback<JsonObject> jsonRestCallback);
}
