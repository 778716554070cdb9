/*
 * Handles the approve reply. It saves the legal document URL in LoanRequestNetworkManager for the
 * later document fetch. It then completes the Single with a CheckLoanResponse built from the reply
 * and the stored checkLoanResponse, or fails it.
 */
package com.ralraro.network.request

import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.wso2.LoanApproveResponseModelWSO2NewLobby
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi

import io.reactivex.SingleEmitter

class CheckAndApproveLoanCallback(private val emitter: SingleEmitter<CheckLoanResponse>) : BranotecCallbackNewApi<LoanApproveResponseModelWSO2NewLobby>() {
    override fun onSuccessResponse(response: ResponseProtocol<LoanApproveResponseModelWSO2NewLobby>) {
        // The URL is overwritten only when the reply carries one; a null data or URL leaves the
        // previously stored value in place.
        response.data?.legalDocURL?.let {
            LoanRequestNetworkManager.ndlAgreementUrl = response.data?.legalDocURL!!
        }
        // Emits success when data is present and getApproveRestResponse returns non-null; otherwise emits an error.
        response.data?.getApproveRestResponse(
                response,
               LoanRequestNetworkManager.checkLoanResponse
        )?.let {
            emitter.onSuccess(it)
        } ?: emitter.onError(IllegalStateException("Approve response is missing"))

    }
}
