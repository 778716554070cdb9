/*
 * Approves the confirmed transfer as soon as the step loads, without using the populate data.
 * Success posts ApproveTransfer with the response and failure posts Error, both on mLiveData, for
 * the step's observer to act on.
 */
package com.branotec.bl.features.flows.transfers.viewmodel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.transfers.network.TransfersTo3rdNetworkManager
import com.branotec.bl.model.pullpullatur.TransfersPopulate
import com.branotec.bl.model.response.transfers.TransferConfirmResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TransfersStep4VM : BaseViewModelFlow<TransfersPopulate>() {

    val mLiveData = MutableLiveData<TransfersState>()

    /**
     * The request runs on the io scheduler and the result is delivered on the main thread. The
     * subscription is added to mBaseCompositeDisposable.
     */
    override fun load(data: MutableLiveData<TransfersPopulate>) {
        val subscribeWith = TransfersTo3rdNetworkManager.approveTransfer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object: BranotecCallback<TransferConfirmResponse>() {
                    override fun onSuccessResponse(t: TransferConfirmResponse) {
                        mLiveData.value = TransfersState.ApproveTransfer(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = TransfersState.Error(e)
                    }
                })
        mBaseCompositeDisposable.add(subscribeWith)
    }
}
