/*
 * Contract for the returned-cheque operations: listing, totals, details by id, a two-step
 * redeposit and image retrieval. Step 2 takes a dataHeader and an integrity value in place of a
 * request body.
 */
package com.valvinia.mobile.bl.invocation.checksRestApi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.detailsRow.ReturnCheck;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckStep1And2.ResponseReturnCheck;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckStep1And2.ReturnCheckDetailsToSendStep1;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckWorld.AllReturnChecks;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckWorld.totalCheckDasboard.ReturnTotalCheck;

import retrofit.Callback;
import retrofit.client.Response;

public interface IChecksRestInvocation{
    /**
     * The bank, branch, account and date identify the paying side of the cheque.
     */
    void returnCheckById(DefaultRestCallback<ReturnCheck> callback, String id, String bank_number, String brunch_number, String account, String date);
    void redepositReturnedChequesStep1( DefaultRestCallback<ResponseReturnCheck> callback, ReturnCheckDetailsToSendStep1 returnCheckDetailsToSendStep1);
    /**
     * The dataHeader becomes a URL path segment, and the integrity value is sent as a header.
     */
    void redepositReturnedChequesStep2(DefaultRestCallback<ResponseReturnCheck> callback, String dataHeader,String integrityHeaderHashCodeValue);

    void returnTotalCheck(DefaultRestCallback<ReturnTotalCheck> callback);

    void getReturnChecks(DefaultRestCallback<AllReturnChecks> callback);

    /**
     * Takes the start date first, then the end date.
     */
    void getReturnCheckWithDate(String retrievalStartDate, String retrievalEndDate, DefaultRestCallback<AllReturnChecks> callback);

    /**
     * Takes a plain Callback of the raw Response rather than DefaultRestCallback.
     */
    void getCheckImages(String checkUrl, Callback<Response> callback);
}
