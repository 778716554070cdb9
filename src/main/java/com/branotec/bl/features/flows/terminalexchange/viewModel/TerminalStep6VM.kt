/*
 * Submits the last step of the terminal exchange flow and publishes the outcome through mLiveData
 * as Loading, then FinalStepSuccess or Error. load ignores the TerminalPopulate it receives, since
 * updateFinalStep takes no arguments, and reload is not overridden here.
 */
package com.branotec.bl.features.flows.terminalexchange.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.terminalexchange.network.TerminalNetworkManager
import com.branotec.bl.model.pullpullatur.TerminalPopulate
import com.branotec.bl.model.response.terminalExchange.FinalStepResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TerminalStep6VM : BaseViewModelFlow<TerminalPopulate>() {

    override fun load(data: MutableLiveData<TerminalPopulate>) {
        // Loading is set before the call so the state changes again only when the response or an
        // error arrives; business blocks are not overridden and go to the base callback's
        // handling.
        mLiveData.value = TerminalState.Loading
        mBaseCompositeDisposable.add(
            TerminalNetworkManager.updateFinalStep()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(
                    object : BranotecCallback<FinalStepResponse>() {
                        override fun onSuccessResponse(finalStepResponse: FinalStepResponse) {
                            mLiveData.value = TerminalState.FinalStepSuccess(finalStepResponse)
                        }

                        override fun onErrorResponse(businessError: BranotecException) {
                            mLiveData.value = TerminalState.Error(error = businessError)
                        }
                    })
        )
    }

    /**
     * LiveData holding the screen state
     */
    val mLiveData: MutableLiveData<TerminalState> = MutableLiveData()
}
