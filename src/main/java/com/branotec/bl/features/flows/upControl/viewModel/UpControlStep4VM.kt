/*
 * Sends the finishing request of the up-control flow and publishes the result on mFirstLiveData,
 * Loading first and then an error or the last-step success. The request runs on the io scheduler
 * with results on the main thread, and the subscription joins mBaseCompositeDisposable.
 */
package com.branotec.bl.features.flows.upControl.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.upControl.network.UpControlNetworkManager
import com.branotec.bl.model.pullpullatur.UpControlPopulate
import com.branotec.bl.model.request.upControl.ValidateUpControl
import com.branotec.bl.model.response.upControl.ValidateResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpControlStep4VM : BaseViewModelFlow<UpControlPopulate>() {
    // State of this step, observed by the view
    val mFirstLiveData = MutableLiveData<UpControlState>()

    override fun load(data: MutableLiveData<UpControlPopulate>) {
        mFirstLiveData.value = UpControlState.Loading
        // The request is built entirely from fixed literal values; nothing is read from data.
        mBaseCompositeDisposable.add(UpControlNetworkManager.finishUpControl(ValidateUpControl("0", "0", "0", "", "", "1", "1"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ValidateResponse>() {
                    override fun onErrorResponse(exception: BranotecException) {
                        // The exception is passed on so the view can show its details.
                        mFirstLiveData.value = UpControlState.Error(exception)
                    }

                    override fun onSuccessResponse(response: ValidateResponse) {
                        // Only executingDate is taken from the response; its other fields are not
                        // passed to the view.
                        mFirstLiveData.value = UpControlState.SuccessLastStep(response.executingDate)
                    }
                }))
    }
}
