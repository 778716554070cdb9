/*
 * Resumes a pending loan request once a phones lookup returns. The stored PutLoanRequest and the
 * response data are combined by getRestResponse, and the result goes to the emitter.
 */
package com.ralraro.network.loan

import com.ralraro.response.loan.PutLoanRequest
import com.ralraro.response.loan.wso2.LoanGetPhonesResponseModelWSO2
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi

import io.reactivex.SingleEmitter

// Merges the phones response into the first half of the loan request response.
class InitLoanRequestCallback(
        private val request: PutLoanRequest?,
        private val emitter: SingleEmitter<PutLoanRequest>
) : BranotecCallbackNewApi<LoanGetPhonesResponseModelWSO2>() {

    override fun onSuccessResponse(response: ResponseProtocol<LoanGetPhonesResponseModelWSO2>) {
        request?.let {
            // The !! throws if data or the combined result is null.
            emitter.onSuccess(response.data?.getRestResponse(request)!!)
        }
    }

}
