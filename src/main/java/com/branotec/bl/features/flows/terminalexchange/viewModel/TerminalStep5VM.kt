/*
 * Sends the request body kept in the shared TerminalPopulate to the server and publishes the
 * returned step data as TerminalState through mLiveData. load and reload both go through
 * doServerCall, so returning to the screen always repeats the request with the current body.
 * refreshCurrencyRate fetches a response of the same type and publishes it in the same
 * SuccessInitStep5 state, so observers handle both results the same way. Each call posts Loading
 * first, and every subscription is added to the base class's composite disposable.
 */
package com.branotec.bl.features.flows.terminalexchange.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.terminalexchange.network.TerminalNetworkManager
import com.branotec.bl.model.pullpullatur.TerminalPopulate
import com.branotec.bl.model.request.terminalExchange.TerminalExchangeBodyStep5
import com.branotec.bl.model.response.terminalExchange.TerminalExchangeStep5Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TerminalStep5VM : BaseViewModelFlow<TerminalPopulate>() {

    override fun load(data: MutableLiveData<TerminalPopulate>) {
        doServerCall(data)
    }

    override fun reload(data: MutableLiveData<TerminalPopulate>?) {
        doServerCall(data)
    }

    /**
     * When data, its value or the body is null, a new default TerminalExchangeBodyStep5 is sent
     * instead of skipping the call.
     */
    private fun doServerCall(data: MutableLiveData<TerminalPopulate>?) {
        mLiveData.value = TerminalState.Loading
        mBaseCompositeDisposable.add(
            TerminalNetworkManager.step5Init(data?.value?.terminalExchangeBodyStep5 ?: TerminalExchangeBodyStep5())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(
                    object : BranotecCallback<TerminalExchangeStep5Response>() {
                        override fun onSuccessResponse(response: TerminalExchangeStep5Response) {
                            mLiveData.value =
                                TerminalState.SuccessInitStep5(
                                    response
                                )
                        }

                        override fun onErrorResponse(businessError: BranotecException) {
                            mLiveData.value = TerminalState.Error(businessError)
                        }

                        override fun onBusinessBlock(e: BranotecException) {
                            when (e.errorCode) {
                                // Codes 11, 32 and 41 become a BusinessBlock state for the screen;
                                // every other code goes to the base callback's handling.
                                11, 32, 41 -> {
                                    mLiveData.value = TerminalState.BusinessBlock(e)
                                }
                                else -> {
                                    super.onBusinessBlock(e)
                                }
                            }
                        }

                        // Every multi business block becomes a BusinessBlock state, with no
                        // filtering by error code.
                        override fun onMultiBusinessBlock(error: BranotecException) {
                            mLiveData.value = TerminalState.BusinessBlock(error)
                        }
                    })
        )
    }

    /**
     * LiveData holding the screen state
     */
    val mLiveData: MutableLiveData<TerminalState> = MutableLiveData()

    /**
     * refresh currency rate
     */
    fun refreshCurrencyRate() {
        // Takes no request body, and unlike doServerCall overrides no business block handlers, so
        // those errors go only to the base callback's handling.
        mLiveData.value = TerminalState.Loading
        mBaseCompositeDisposable.add(
            TerminalNetworkManager.refreshCurrencyRate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(
                    object : BranotecCallback<TerminalExchangeStep5Response>() {
                        // Reusing SuccessInitStep5 means a refreshed rate reaches observers in the
                        // same form as the initial load.
                        override fun onSuccessResponse(response: TerminalExchangeStep5Response) {
                            mLiveData.value =
                                TerminalState.SuccessInitStep5(
                                    response
                                )
                        }

                        override fun onErrorResponse(businessError: BranotecException) {
                            mLiveData.value = TerminalState.Error(businessError)
                        }
                    })
        )
    }

}
