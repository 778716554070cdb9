/*
 * A view model for one step of the card-code restore flow that reports everything through
 * mLiveData as RestoreCreditCardCodeState values. load and reload push only Loading or Reload and
 * do no work of their own. checkDetailsForSMSOption sends the entered details to
 * RestoreCreditCardCodeManger, and its callback maps the outcome to SuccessSmsFlow, Error or
 * EmptyState. The request runs on an IO thread and reports back on the main thread.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.restoreCreditCardCode.network.RestoreCreditCardCodeManger
import com.branotec.bl.model.pullpullatur.RestoreCreditCardCodePopulate
import com.branotec.bl.model.request.restoreCreditCard.RestoreCardSMSBody
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardSmsFlowResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RestoreCreditCardSMSStep1VM : BaseViewModelFlow<RestoreCreditCardCodePopulate>() {
    /**
     * Observers receive each state in turn. Every write uses direct value assignment, so each one
     * has to happen on the main thread.
     */
    val mLiveData = MutableLiveData<RestoreCreditCardCodeState>()

    override fun load(data: MutableLiveData<RestoreCreditCardCodePopulate>) {
        mLiveData.value = RestoreCreditCardCodeState.Loading
    }

    override fun reload(data: MutableLiveData<RestoreCreditCardCodePopulate>?) {
        mLiveData.value = RestoreCreditCardCodeState.Reload
    }

    fun checkDetailsForSMSOption(cardNum: String, snif: String, phoneNum: String, expDateMy: String) {
        // The subscription goes into the base composite disposable, so clearing it stops a pending
        // request from writing states later.
        mBaseCompositeDisposable.add(
            RestoreCreditCardCodeManger
                .checkDetailsForSMSOption(
                    RestoreCardSMSBody(
                        cardNum, "0", phoneNum, expDateMy
                    )
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<RestoreCreditCardSmsFlowResponse>() {
                    override fun onSuccessResponse(response: RestoreCreditCardSmsFlowResponse) {
                        mLiveData.value = RestoreCreditCardCodeState.SuccessSmsFlow(response)
                    }

                    override fun onErrorResponse(exception: BranotecException) {
                        mLiveData.value = RestoreCreditCardCodeState.Error(exception)
                    }

                    // This case is kept apart from Error, so observers can tell an empty answer
                    // from a failed call.
                    override fun onEmptyState() {
                        mLiveData.value = RestoreCreditCardCodeState.EmptyState
                    }

                })
        )
    }
}
