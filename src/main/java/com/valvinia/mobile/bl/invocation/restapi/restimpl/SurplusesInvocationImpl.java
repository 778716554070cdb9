package com.valvinia.mobile.bl.invocation.restapi.restimpl;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.surpluses.SurplusesAcc;
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.restapi.SurplusesInvocation;
import com.valvinia.mobile.bl.invocation.restapi.retroapi.SurplusesRestApi;

/**
 * This Class implements all the methods in {@link com.valvinia.mobile.bl.invocation.restapi.SurplusesInvocation},
 * and creates an Interface instance of {@link com.valvinia.mobile.bl.invocation.restapi.retroapi.SurplusesRestApi}
 */
public class SurplusesInvocationImpl extends BnhpRestServiceInvocationImpl implements SurplusesInvocation {
    /**
     * Uses the tokenized adapter, not the tokenized-and-account adapter that the other invocations
     * here use.
     */
    private SurplusesRestApi mInstance = getTokenizedRestAdapter().create(SurplusesRestApi.class);
    /**
     * This Method requests SurplusesAcc from the server
     *
     * @param defaultRestCallback , callback that receives the result.
     */

    @Override
    public void getSurpluses(String refreshData,String coirpId,DefaultRestCallback<SurplusesAcc> defaultRestCallback) {
        // refreshData and coirpId are passed as given, in this order. Both are Strings, so
        // swapping them still compiles.
        mInstance.getSurpluses(refreshData,coirpId,defaultRestCallback);
    }

}
