/*
 * Fetches the final-step result of the SMS branch of the restore-credit-card-code flow and
 * republishes it as a RestoreCreditCardCodeState. load starts a single request through
 * RestoreCreditCardCodeManger, runs it on the IO scheduler and delivers it on the main thread.
 * Each BranotecCallback outcome then maps to one state on mLiveData, which the screen observes.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.restoreCreditCardCode.network.RestoreCreditCardCodeManger
import com.branotec.bl.model.pullpullatur.RestoreCreditCardCodePopulate
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardSmsFlowResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RestoreCreditCardSMSFinalStepVM : BaseViewModelFlow<RestoreCreditCardCodePopulate>() {

    val mLiveData = MutableLiveData<RestoreCreditCardCodeState>()
    override fun load(data: MutableLiveData<RestoreCreditCardCodePopulate>) {
        // The subscription joins mBaseCompositeDisposable, so the base class can dispose it along
        // with its other requests. The data argument is not read here.
        mBaseCompositeDisposable.add(RestoreCreditCardCodeManger.updateFinalStepSMSOption()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<RestoreCreditCardSmsFlowResponse>() {
                        override fun onSuccessResponse(t: RestoreCreditCardSmsFlowResponse) {
                            // Assigning value directly works only because observeOn delivers
                            // results on the main thread.
                            mLiveData.value = RestoreCreditCardCodeState.SuccessSmsFlow(t)
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            mLiveData.value = RestoreCreditCardCodeState.Error(e)
                        }

                        override fun onGeneralError() {
                            // A general error has no exception to pass on, so Error carries null.
                            mLiveData.value = RestoreCreditCardCodeState.Error(null)
                        }

                        override fun onEmptyState() {
                            mLiveData.value = RestoreCreditCardCodeState.EmptyState
                        }
                    }))

    }

}
