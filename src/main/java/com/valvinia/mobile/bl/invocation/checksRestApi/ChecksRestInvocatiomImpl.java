/*
 * Adapts IChecksRestInvocation to the ChecksRest endpoints. It holds two Retrofit clients built in
 * the constructor: a tokenized one for all JSON calls and one bound to the CA base URL for cheque
 * images. Each method only reorders arguments or fills fixed query values before delegating.
 */
package com.valvinia.mobile.bl.invocation.checksRestApi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.detailsRow.ReturnCheck;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckStep1And2.ResponseReturnCheck;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckStep1And2.ReturnCheckDetailsToSendStep1;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckWorld.AllReturnChecks;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckWorld.totalCheckDasboard.ReturnTotalCheck;
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;

import retrofit.Callback;
import retrofit.client.Response;

public class ChecksRestInvocatiomImpl extends BnhpRestServiceInvocationImpl implements IChecksRestInvocation {

    /**
     * Tokenized client that serves every call except getCheckImages.
     */
    ChecksRest mInstance;
    /**
     * Client built against the base CA URL from ServerConfig; only getCheckImages uses it, so
     * image paths resolve against that host.
     */
    ChecksRest mImageCAInstance;

    public ChecksRestInvocatiomImpl() {
        mInstance =  getTokenizedRestAdapter().create(ChecksRest.class);
        mImageCAInstance = getSimpleCAAdapter(ServerConfig.getInstance().getBaseCaUrl()).create(ChecksRest.class);
    }

    @Override
    public void returnCheckById(DefaultRestCallback<ReturnCheck> callback, String id, String bank_number, String brunch_number, String account, String date) {
        // The callback moves from first to last position; the other values keep their order.
        mInstance.returnCheckById(id,bank_number,brunch_number,account,date,callback);
    }

    @Override
    public void redepositReturnedChequesStep1( DefaultRestCallback<ResponseReturnCheck> callback,ReturnCheckDetailsToSendStep1 returnCheckDetailsToSendStep1) {
        mInstance.redepositReturnedChequesStep1(returnCheckDetailsToSendStep1,callback);
    }

    @Override
    public void redepositReturnedChequesStep2(DefaultRestCallback<ResponseReturnCheck> callback, String dataHeader,String integrityHeaderHashCodeValue){
        // Fixes the query values for the approval step: type "returned", action "redeposit", step
        // 2 and patch true.
        mInstance.redepositReturnedChequesStep2(dataHeader, "returned", "redeposit", 2, true,integrityHeaderHashCodeValue ,callback);
    }

    @Override
    public void returnTotalCheck(DefaultRestCallback<ReturnTotalCheck> callback) {
        mInstance.returnTotalCheck(callback);
    }

    @Override
    public void getReturnChecks(DefaultRestCallback<AllReturnChecks> callback) {
        mInstance.getReturnChecks(callback);
    }

    @Override
    public void getReturnCheckWithDate(String retrievalStartDate, String retrievalEndDate, DefaultRestCallback<AllReturnChecks> callback) {
        // The start and end dates arrive in the opposite order to the Retrofit method's parameters
        // and are passed swapped. Each value still reaches its own query name, since @Query binds
        // by name.
        mInstance.getReturnChecksWithDate(retrievalEndDate,retrievalStartDate,callback);
    }

    @Override
    public void getCheckImages(String checkUrl, Callback<Response> callback) {
        mImageCAInstance.getCheckImages(checkUrl, callback);
    }
}
