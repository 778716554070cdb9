/*
 * Adapts ICheckToClientInvocation to the ChecksToClientRest endpoints through one tokenized
 * Retrofit client. The cheque-book order flow runs init, approval and execute, with a call to
 * return to step 1. After init, each step is addressed by the caller's dataHeader and carries the
 * integrity value. Phone-list and PDF lookups use fixed query values.
 */
package com.valvinia.mobile.bl.invocation.checkstoclient;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.checktoclient.backtostep1.checkOrderBackToStep1;
import com.valvinia.mobile.bl.entities.checktoclient.step1.OrderChequeBooksStep1;
import com.valvinia.mobile.bl.entities.checktoclient.step1.phonesentities.PhonesEntity;
import com.valvinia.mobile.bl.entities.checktoclient.step2.OrderChequeBookStep2Request;
import com.valvinia.mobile.bl.entities.checktoclient.step2.OrderChequeBooksStep2;
import com.valvinia.mobile.bl.entities.checktoclient.step2.OrederChequePdf;
import com.valvinia.mobile.bl.entities.checktoclient.step3.OrderChequeBooksStep3;
import com.valvinia.mobile.bl.entities.checktoclient.step3.OrderChequeBooksStep3Request;
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;

import retrofit.Callback;

public class CheckToClientInvocationImpl extends BnhpRestServiceInvocationImpl implements ICheckToClientInvocation {

    /**
     * Created once in the constructor and shared by every call of this instance.
     */
    ChecksToClientRest mInstance;

    public CheckToClientInvocationImpl() {
        mInstance = getTokenizedRestAdapter().create(ChecksToClientRest.class);
    }

    @Override
    public void orderChequeBooksStep1(DefaultRestCallback<OrderChequeBooksStep1> callback) {
        mInstance.orderChequeBooksStep1(callback);
    }

    @Override
    public void orderChequeBooksBackToStep1(String dataHeader,String integrityHeaderHashCodeValue,DefaultRestCallback<checkOrderBackToStep1> callback) {
        mInstance.orderChequeBooksBackToStep1(dataHeader,integrityHeaderHashCodeValue,callback);
    }

    @Override
    public void orderChequeBooksStep2(DefaultRestCallback<OrderChequeBooksStep2> callback,String dataHeader,String integrityHeaderHashCodeValue, OrderChequeBookStep2Request body) {
        // Always sends patch=true on the approval PUT, and moves the callback to last position for
        // Retrofit.
        mInstance.orderChequeBooksStep2(dataHeader,true,body,integrityHeaderHashCodeValue,callback);
    }

    @Override
    public void orderChequeBooksStep3(DefaultRestCallback<OrderChequeBooksStep3> callback,String dataHeader,String integrityHeaderHashCodeValue,OrderChequeBooksStep3Request body) {
        // Passes the body, then the integrity value, to match the Retrofit parameter order.
        mInstance.orderChequeBooksStep3(dataHeader,body,integrityHeaderHashCodeValue,callback);
    }

    @Override
    public void retrieveCustomerAccountPhoneList(DefaultRestCallback<PhonesEntity> callback) {
        // Requests the phone list with the fixed view "mobile".
        mInstance.retrieveCustomerAccountPhoneList("mobile",callback);
    }

    @Override
    public void getLegalsPdf(String cid, Callback<OrederChequePdf> callback) {
        // Sends data as the string "true" alongside the cid. The result comes through a plain
        // Callback.
        mInstance.getLegalsPdf(cid,"true",callback);
    }

}
