package com.ralraro.network.request

import com.ralraro.response.loan.RangesAndGoalsResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException

import io.reactivex.SingleEmitter

class LobbyRangesAndGoalsCallback(private val emitter: SingleEmitter<RangesAndGoalsResponse>) : BranotecCallback<RangesAndGoalsResponse>() {
    override fun onSuccessResponse(response: RangesAndGoalsResponse) {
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
