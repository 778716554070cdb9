/*
 * Requests the initial data for a transfer flow from TransfersTo3rdNetworkManager and publishes
 * the outcome on mLiveData as a TransfersState, so the screen observes results rather than
 * receiving them from load directly. A successful response becomes SuccessBetweenTransfers and a
 * BranotecException becomes ErrorBetweenTransfers.
 */
package com.branotec.bl.features.flows.transfers.viewmodel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.transfers.network.TransfersTo3rdNetworkManager
import com.branotec.bl.model.pullpullatur.TransfersPopulate
import com.branotec.bl.model.response.transfers.TransfersInitFlowResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TransfersBetweenFlowStep1VM : BaseViewModelFlow<TransfersPopulate>() {

    val mLiveData = MutableLiveData<TransfersState>()

    override fun load(data: MutableLiveData<TransfersPopulate>) {
        // subscribeOn acts on the source wherever it sits in the chain, so the request runs on the
        // io scheduler while the callbacks run on the main thread, which LiveData's value setter
        // requires; adding the subscription to mBaseCompositeDisposable lets the base class
        // dispose it with its other subscriptions.
        mBaseCompositeDisposable.add(TransfersTo3rdNetworkManager.initTransfersFlow()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<TransfersInitFlowResponse>() {
                override fun onSuccessResponse(t: TransfersInitFlowResponse) {
                    mLiveData.value = TransfersState.SuccessBetweenTransfers(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = TransfersState.ErrorBetweenTransfers(e)
                }

                override fun onOtpStepRequired() {
                    super.onOtpStepRequired()
                }
            })
        )
    }

}
