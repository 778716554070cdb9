/*
 * Runs the card activation request for step two and reports the outcome to observers as
 * CreditState values in mLiveData. Both load and reload hand the shared populate LiveData to
 * runServerCall, which posts Loading and then sends the body stored in that populate value. The
 * server callback maps success and business errors onto CreditState cases, and the subscription is
 * added to mBaseCompositeDisposable.
 */
package com.branotec.bl.features.flows.creditCardActivation.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.creditCardActivation.network.CreditCardActivationNetworkManager
import com.branotec.bl.model.pullpullatur.CardActivationPopulate
import com.branotec.bl.model.request.creditCard.CreditCardActivationBody
import com.branotec.bl.model.response.creditcardActivation.CreditCardActivationStep2Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CardActivationStep2VM : BaseViewModelFlow<CardActivationPopulate>() {

    /**
     * Observed state for this step, written only on the main thread by runServerCall and its
     * callback.
     */
    val mLiveData = MutableLiveData<CreditState>()

    override fun load(data: MutableLiveData<CardActivationPopulate>) {
        data?.let { runServerCall(it) }
    }

    override fun reload(data: MutableLiveData<CardActivationPopulate>?) {
        data?.let { runServerCall(it) }
    }


    private fun runServerCall(data: MutableLiveData<CardActivationPopulate>) {
        mLiveData.value = CreditState.Loading
        // If the populate value or its body is null, a default-constructed body is sent instead of
        // skipping the call.
        val cardBody = data.value?.body ?: CreditCardActivationBody()
        // The request runs on the io scheduler and results come back on the main thread, which is
        // why the callbacks can set mLiveData.value directly.
        mBaseCompositeDisposable.add(CreditCardActivationNetworkManager
            .activatingCreditCard(cardBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CreditCardActivationStep2Response>() {
                override fun onSuccessResponse(data: CreditCardActivationStep2Response) {
                    mLiveData.value = CreditState.SuccessActivate(data)
                }

                // Error code 207 shows the server message and goes back
                override fun onErrorResponse(exception: BranotecException) {
                    // Any other code, for example 500, becomes Error carrying the full exception
                    // rather than just its text.
                    if (exception.getErrorCode() == 207) mLiveData.value = CreditState.ShowErrorAndGoBack(exception.messageText)
                    else mLiveData.value = CreditState.Error(exception)
                }

                // Error code 511 shows the server message and goes back
                override fun onMultiBusinessBlock(branotecThrowable: BranotecException) {
                    // Multi-business codes other than 511 fall through to the base callback's own
                    // handling.
                    if (branotecThrowable.errorCode == 511) mLiveData.value =
                            CreditState.ShowErrorAndGoBack(branotecThrowable.messageText)
                    else super.onMultiBusinessBlock(branotecThrowable)
                }

                // Single business blocks keep the whole exception, not just the message text.
                override fun onBusinessBlock(exception: BranotecException) {
                    mLiveData.value = CreditState.BlockBussinesError(exception)
                }
            }))
    }
}
