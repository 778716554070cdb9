/*
 * Implements the one-click calls by forwarding every argument unchanged to a single Retrofit
 * proxy, built from the tokenized-and-account adapter when the instance is created. No method
 * checks login state or transforms data, so headers, path values and bodies go straight into the
 * requests described by the REST interface. Step order is not enforced here. Because each call
 * returns at once, a caller that needs one step's result must start the next step from the
 * previous callback.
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
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;
import com.google.gson.JsonObject;

public class OneClickInvocationImpl extends BnhpRestServiceInvocationImpl implements OneClickInvocation {
    /**
     * Created in a field initializer, so the proxy exists only after the superclass constructor
     * has prepared the adapter, and there is one proxy per instance.
     */
    private OneClickRestApi mInstance = getTokenizedAndAccountAdapter().create(OneClickRestApi.class);

    @Override
    public void isFirstTransfer(DefaultRestCallback<JsonObject> defaultRestCallback) {
        mInstance.isFirstTransfer(defaultRestCallback);
    }

    @Override
    public void getBeneficiaries(DefaultRestCallback<OneClickBeneficiariesResponse> getBeneficiariesCallback) {
        mInstance.getBeneficiaries(getBeneficiariesCallback);
    }

    @Override
    public void getBanks(DefaultRestCallback<OneClickBankListResponse> getBanksCallback) {
        mInstance.getBanks(getBanksCallback);
    }

    @Override
    public void getBranches(String bankNumber, DefaultRestCallback<OneClickBranchesResponse> getBranchesCallback) {
        mInstance.getBranches(bankNumber, getBranchesCallback);
    }

    @Override
    public void getPrefixes(DefaultRestCallback<PhonePrefixesResponse> getPrefixesCallback) {
        mInstance.getPrefixes(getPrefixesCallback);
    }

    @Override
    public void oneClickStep1(DefaultRestCallback<OneClickStep1Response> oneClickStep1Callback) {
        // Step one sends a POST to the init path with no body and no headers of its own.
        mInstance.oneClickStep1(oneClickStep1Callback);
    }

    @Override
    public void oneClickBackToStep1(String dataHeader, String integrityHeader, DefaultRestCallback<JsonObject> oneClickStep2Callback) {
        // Issues a GET with the data header as a path segment, so the value must be usable in a
        // URL path.
        mInstance.oneClickBackToStep1(dataHeader, integrityHeader, oneClickStep2Callback);
    }

    @Override
    public void oneClickStep2(String dataHeader, String integrityHeader, OneClickStep2Body oneClickStep2Body, DefaultRestCallback<OneClickStep2Response> oneClickStep2ResponseDefaultRestCallback) {
        // The data header fills {data_header}, the integrity header becomes the integrity-header
        // HTTP header, and the body is serialized. The fixed patch=true query stays on the URL.
        mInstance.oneClickStep2(dataHeader, integrityHeader, oneClickStep2Body, oneClickStep2ResponseDefaultRestCallback);
    }

    @Override
    public void oneClickStep3(String dataHeader, String integrityHeader, DefaultRestCallback<OneClickStep3Response> oneClickStep3Callback) {
        // Step three repeats step two's header pattern, but sends a PUT with no body to the
        // execute path.
        mInstance.oneClickStep3(dataHeader, integrityHeader, oneClickStep3Callback);
    }

    @Override
    public void oneClickSendSms(OneClickSendSmsBody oneClickSendSmsBody, DefaultRestCallback<JsonObject> jsonRestCallback) {
        // Sends a PUT to the beneficiaries path, with view=sendSms fixed in the annotation.
        mInstance.oneClickSendSms(oneClickSendSmsBody, jsonRestCallback);
    }
}
