/*
 * Chains two requests. When the first call succeeds, whatever its body, this callback fetches the
 * agreement document and passes the same emitter to ApproveMomentLoanDocResultCallback, which
 * completes the Single.
 */
package com.ralraro.network.request

import com.ralraro.response.common.GeneralPdfResponse
import com.branotec.networkmanager.callbacks.BranotecCallback

import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ApproveMomentLoanDocFetchCallback(private val emitter :SingleEmitter<GeneralPdfResponse>) : BranotecCallback<Any>(){
    override fun onSuccessResponse(t: Any) {
        super.onSuccessResponse(t)
        // Reads the shared ndlAgreementUrl at this moment, as CheckAndApproveLoanCallback stored
        // it. The request runs on the io scheduler and delivers on the main thread.
        LoanRequestNetworkManagerRest.getDocRequest(LoanRequestNetworkManager.ndlAgreementUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(ApproveMomentLoanDocResultCallback(emitter))
    }
}
