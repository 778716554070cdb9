package com.ralraro.network.request

import com.ralraro.response.common.ChanaConsentTypeResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException

import io.reactivex.SingleEmitter

class ConsentTypeRequestCallback(private val emitter: SingleEmitter<ChanaConsentTypeResponse>) : BranotecCallback<ChanaConsentTypeResponse>() {
    override fun onSuccessResponse(response: ChanaConsentTypeResponse) {
        super.onSuccessResponse(response)
        emitter.onSuccess(response)
    }

    /**
     * A business block fails the Single, passing the BranotecException to the subscriber as its
     * error.
     */
    override fun onBusinessBlock(e: BranotecException) {
        emitter.onError(e)

    }

}
