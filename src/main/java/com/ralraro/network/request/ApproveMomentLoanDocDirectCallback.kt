/*
 * Completes the Single with the PDF response that getRestResponse builds from the loan document
 * reply; only the success path is overridden here.
 */
package com.ralraro.network.request

import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.wso2.LoanGetDocResponseModelWSO2
import com.branotec.networkmanager.callbacks.BranotecCallback

import io.reactivex.SingleEmitter

class ApproveMomentLoanDocDirectCallback(private val emitter :SingleEmitter<GeneralPdfResponse>) : BranotecCallback<LoanGetDocResponseModelWSO2>() {
    override fun onSuccessResponse(t: LoanGetDocResponseModelWSO2) {
        super.onSuccessResponse(t)
        emitter.onSuccess(t.getRestResponse())
    }
}
