/*
 * Contract for the cheque-book order flow: init, approval, execute and a return to step 1, plus
 * phone-list and legal-PDF lookups. Argument order varies by method, with the callback first in
 * some methods and last in others.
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

import retrofit.Callback;

public interface ICheckToClientInvocation {

    void orderChequeBooksStep1(DefaultRestCallback<OrderChequeBooksStep1> callback);

    /**
     * Unlike the step 2 and step 3 methods, this one takes the callback last.
     */
    void orderChequeBooksBackToStep1(String dataHeader ,String integrityHeaderHashCodeValue ,DefaultRestCallback<checkOrderBackToStep1> callback);

    /**
     * The dataHeader and integrity value come from the caller; the body holds the approval
     * details.
     */
    void orderChequeBooksStep2(DefaultRestCallback<OrderChequeBooksStep2> callback,String dataHeader,String integrityHeaderHashCodeValue,OrderChequeBookStep2Request body);

    void orderChequeBooksStep3(DefaultRestCallback<OrderChequeBooksStep3> callback,String dataHeader , String integrityHeaderHashCodeValue ,OrderChequeBooksStep3Request body);

    /**
     * Takes no parameters besides the callback; the view value is fixed by the implementation.
     */
    void retrieveCustomerAccountPhoneList(DefaultRestCallback<PhonesEntity> callback);

    /**
     * The cid selects the PDF; the result arrives through a plain Callback.
     */
    void getLegalsPdf(String cid,Callback<OrederChequePdf> obj);
}
