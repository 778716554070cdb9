/*
 * Chains a consent-type lookup after an earlier call whose result is ignored. When that call
 * succeeds, getConsentType runs with the three stored strings, and its outcome is bridged into the
 * SingleEmitter. The lookup subscribes on the io scheduler and delivers its result on the main
 * thread.
 */
package com.ralraro.network.loan

import com.ralraro.network.leagalInforamtionLoan.ChanaNetworkManager
import com.ralraro.response.common.ChanaConsentTypeResponse
import com.branotec.networkmanager.callbacks.BranotecCallback

import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

// Once the preceding request succeeds, fetches the consent type and passes it to the emitter.
class MomentConsentTypeCallback(
        private val requestedCreditAmount: String,
        private val creditProductId: String,
        private val creditActionTypeCode: String,
        private val emitter: SingleEmitter<ChanaConsentTypeResponse>,
) : BranotecCallback<Any>() {

    override fun onSuccessResponse(response: Any) {
        // The base handling runs before the follow-up request starts.
        super.onSuccessResponse(response)
        // The constructor strings are passed unchanged, in the order amount, product id, action
        // type code.
        ChanaNetworkManager.getConsentType(
                requestedCreditAmount,
                creditProductId,
                creditActionTypeCode
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object :BranotecCallback<ChanaConsentTypeResponse>(){
                    override fun onSuccessResponse(response: ChanaConsentTypeResponse) {
                        super.onSuccessResponse(response)
                        // Success and failure are forwarded to the emitter, on the main thread.
                        emitter.onSuccess(response)
                    }

                    override fun onError(e: Throwable) {
                        // Base error handling runs first, then the emitter fails with the same
                        // Throwable.
                        super.onError(e)
                        emitter.onError(e)
                    }
                })
    }

}
