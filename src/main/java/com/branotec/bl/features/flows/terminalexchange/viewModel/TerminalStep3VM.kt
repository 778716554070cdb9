/*
 * Runs the third step of the terminal exchange flow. It loads the
 * TerminalExchangeOwnerDetailsResponse for the step and handles the request to go back, publishing
 * each outcome as a TerminalState on mLiveData. load sends its request only while the shared
 * populate object has no slot3 value, and reload goes through load, so the same guard covers both.
 * Requests run on the io scheduler, their callbacks arrive on the main thread, and their
 * subscriptions join the base class's composite disposable.
 */
package com.branotec.bl.features.flows.terminalexchange.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.terminalexchange.network.TerminalNetworkManager
import com.branotec.bl.model.pullpullatur.TerminalPopulate
import com.branotec.bl.model.request.terminalExchange.TerminalExchangeBodyStep3
import com.branotec.bl.model.response.terminalExchange.TerminalExchangeOwnerDetailsResponse
import com.branotec.bl.model.response.terminalExchange.TerminalGeneralResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TerminalStep3VM : BaseViewModelFlow<TerminalPopulate>() {

    val mLiveData = MutableLiveData<TerminalState>()

    override fun load(data: MutableLiveData<TerminalPopulate>) {
        // When slot3 is already set, nothing is sent and no state is published, so the observer
        // keeps the last state it received.
        if (data?.value?.slot3 == null) {
            mLiveData.value = TerminalState.Loading

            class StepThreeLoadCallback : BranotecCallback<TerminalExchangeOwnerDetailsResponse>() {

                override fun onSuccessResponse(t: TerminalExchangeOwnerDetailsResponse) {
                    mLiveData.value = TerminalState.SuccessInitStep3(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = TerminalState.Error(e)
                }

                override fun onBusinessBlock(e: BranotecException) {
                    when (e.errorCode) {
                        // Codes 11 and 293 become BusinessBlock, and 215, 297 and 298 become
                        // AmountValidationError; any other code goes to the base callback.
                        11, 293 -> mLiveData.value = TerminalState.BusinessBlock(e)
                        
                        215, 297, 298 -> mLiveData.value = TerminalState.AmountValidationError(e)

                        else -> super.onBusinessBlock(e)
                    }
                }
            }

            val disposable = TerminalNetworkManager
                .step3Init(data?.value?.terminalExchangeBodyStep3 ?: TerminalExchangeBodyStep3())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(StepThreeLoadCallback())

            mBaseCompositeDisposable.add(disposable)
        }
    }

    override fun reload(data: MutableLiveData<TerminalPopulate>?) {
        // A null data reference makes reload do nothing; otherwise the slot3 guard in load decides
        // whether a request is sent.
        data?.let { load(it) }
    }

    /**
     * Sends the backToStep1 request without a loading state. On success it publishes
     * SuccessBackToStep1 with the response, and codes 11, 215 and 293 become BusinessBlock.
     */
    fun backToStep2() {
        class BackToStep2Callback : BranotecCallback<TerminalGeneralResponse>() {
            override fun onSuccessResponse(t: TerminalGeneralResponse) {
                mLiveData.value = TerminalState.SuccessBackToStep1(t)
            }

            override fun onErrorResponse(e: BranotecException) {
                mLiveData.value = TerminalState.Error(e)
            }

            override fun onBusinessBlock(e: BranotecException) {
                when (e.errorCode) {
                    11, 215, 293 -> mLiveData.value = TerminalState.BusinessBlock(e)

                    else -> super.onBusinessBlock(e)
                }
            }
        }

        val disposable = TerminalNetworkManager.backToStep1()
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(BackToStep2Callback())

        mBaseCompositeDisposable.add(disposable)

    }

}
