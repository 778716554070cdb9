/*
 * Declares the Retrofit endpoints for ordering cheque books and for two supporting lookups. Init
 * is a POST with no body. Approval and execute are PUTs addressed by a dataHeader path segment,
 * each carrying an integrity-header value. A GET on the same dataHeader returns the order to its
 * first step. Constants name the wire parameters, so renaming a constant's value renames the
 * parameter or header sent.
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
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface ChecksToClientRest {

    /**
     * Header name read by the three dataHeader-based calls.
     */
    static String INTEGRITY_HEADER = "integrity-header";
    String DATA_HEADER = "dataHeader";
    static String PATCH = "patch";
    static String STEP = "step";

    @POST("/current-account/chequeBooks/order/init")
    public void orderChequeBooksStep1(
            DefaultRestCallback<OrderChequeBooksStep1> callback
    );

    /**
     * Returns the order to its step-1 state; it needs the same dataHeader and integrity value as
     * the later steps.
     */
    @GET("/current-account/chequeBooks/order/{"+ DATA_HEADER +"}")
    public void orderChequeBooksBackToStep1(
            @Path(DATA_HEADER) String dataHeader ,
            @Header(INTEGRITY_HEADER) String integrityHeaderHashCodeValue ,
            DefaultRestCallback<checkOrderBackToStep1> callback
    );

    /**
     * Approval sends the step-2 request as a JSON body, plus a patch flag in the query.
     */
    @PUT("/current-account/chequeBooks/order/approval/{"+ DATA_HEADER +"}")
    public void orderChequeBooksStep2(
            @Path(DATA_HEADER) String dataHeader ,
            @Query(PATCH) boolean patch ,
            @Body OrderChequeBookStep2Request body,
            @Header(INTEGRITY_HEADER) String integrityHeaderHashCodeValue ,
            DefaultRestCallback<OrderChequeBooksStep2> callback
    );

    /**
     * Execute completes the order with the step-3 body, at a URL addressed by the same dataHeader.
     */
    @PUT("/current-account/chequeBooks/order/execute/{"+ DATA_HEADER +"}")
    public void orderChequeBooksStep3(
            @Path(DATA_HEADER) String dataHeader ,
            @Body OrderChequeBooksStep3Request body,
            @Header(INTEGRITY_HEADER) String integrityHeaderHashCodeValue ,
            DefaultRestCallback<OrderChequeBooksStep3> callback
    );

    /**
     * Query name for the phone-list view selector.
     */
    String VIEW = "view";

    /**
     * Lists the customer's mobile phones; the view value filters which form the server returns.
     */
    @GET("/general/parties/self/mobile/phones")
    void retrieveCustomerAccountPhoneList(
            @Query(VIEW) String view,
            DefaultRestCallback<PhonesEntity> callback
    );

    /**
     * Query names for the PDF stream request.
     */
    String CID = "cid";
    String DATA = "data";
    /**
     * Uses plain Callback, not DefaultRestCallback, for the PDF response.
     */
    @GET("/general/pdf/stream")
    void getLegalsPdf(
            @Query(CID) String cid,
            @Query(DATA) String data,
            Callback<OrederChequePdf> obj
    );

}
