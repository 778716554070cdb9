/*
 * Submits the final step of the card cancellation and posts the server's answer on mLiveData as
 * FinalStepSuccess or FinalStepError. The call runs on the io scheduler and is observed on the
 * main thread, so its callbacks can set the LiveData value directly. Its subscription is added to
 * mBaseCompositeDisposable.
 */
package com.branotec.bl.features.flows.cancelCreditCard.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.cancelCreditCard.network.CancelCreditCardNetworkManager
import com.branotec.bl.model.pullpullatur.CancelCreditCardPopulate
import com.branotec.bl.model.response.checksOrder.ChecksOrderApproveResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CancelCreditCardStep3VM : BaseViewModelFlow<CancelCreditCardPopulate>() {
    /**
     * This step keeps its own state stream, just as the step 1 and step 2 view models each hold
     * their own mLiveData.
     */
    val mLiveData = MutableLiveData<CancelCreditCardState>()

    override fun load(data: MutableLiveData<CancelCreditCardPopulate>) {
        // The request takes nothing from data. Only success and error responses post a state.
        // Empty, general and business-block outcomes fall to the BranotecCallback defaults and post
        // nothing here.
        val disposable = CancelCreditCardNetworkManager.updateFinalStep()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ChecksOrderApproveResponse>() {
                override fun onSuccessResponse(t: ChecksOrderApproveResponse) {
                    mLiveData.value = CancelCreditCardState.FinalStepSuccess(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = CancelCreditCardState.FinalStepError(e)
                }
            })
        // Nothing guards against repeats: each call to load adds a new subscription, so calling it
        // twice sends the final request twice.
        mBaseCompositeDisposable.add(disposable)
    }

}
