/*
 * Final step of the document fetch chain. It converts the document reply with getRestResponse and
 * completes the Single that ApproveMomentLoanDocFetchCallback handed along.
 */
package com.ralraro.network.request

import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.wso2.LoanGetDocResponseModelWSO2
import com.branotec.networkmanager.callbacks.BranotecCallback

import io.reactivex.SingleEmitter

class ApproveMomentLoanDocResultCallback(private val emitter :SingleEmitter<GeneralPdfResponse>) : BranotecCallback<LoanGetDocResponseModelWSO2>() {
    override fun onSuccessResponse(t: LoanGetDocResponseModelWSO2) {
        super.onSuccessResponse(t)
        emitter.onSuccess(t.getRestResponse())
    }
}
