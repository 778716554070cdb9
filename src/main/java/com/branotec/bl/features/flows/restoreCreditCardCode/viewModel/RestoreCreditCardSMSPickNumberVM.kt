/*
 * Backs the phone-number choice in the SMS branch of the restore-credit-card-code flow. Only
 * reload reaches the network: it calls RestoreCreditCardCodeManger.stepBack and posts the outcome
 * to mLiveData as a RestoreCreditCardCodeState. Results are observed on the main thread, and the
 * subscription is held in the base class's composite disposable.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.restoreCreditCardCode.network.RestoreCreditCardCodeManger
import com.branotec.bl.model.pullpullatur.RestoreCreditCardCodePopulate
import com.branotec.bl.model.response.restoreCreditCard.UpdateRestoreCardResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RestoreCreditCardSMSPickNumberVM : BaseViewModelFlow<RestoreCreditCardCodePopulate>() {

    val mLiveData = MutableLiveData<RestoreCreditCardCodeState>()
    override fun load(data: MutableLiveData<RestoreCreditCardCodePopulate>) {

    }

    override fun reload(data: MutableLiveData<RestoreCreditCardCodePopulate>?) {
        // Reload is posted synchronously before the request starts, so observers see it ahead of
        // the success, error or empty state that follows.
        mLiveData.value = RestoreCreditCardCodeState.Reload
        mBaseCompositeDisposable.add(RestoreCreditCardCodeManger.stepBack()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<UpdateRestoreCardResponse>() {
                        override fun onSuccessResponse(t: UpdateRestoreCardResponse) {
                            // A successful step back returns the updated card response, which is
                            // posted as SuccessUpdateCard.
                            mLiveData.value = RestoreCreditCardCodeState.SuccessUpdateCard(t)
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            mLiveData.value = RestoreCreditCardCodeState.Error(e)
                        }

                        override fun onGeneralError() {
                            // General errors carry no exception, so Error gets null.
                            mLiveData.value = RestoreCreditCardCodeState.Error(null)
                        }

                        override fun onEmptyState() {
                            mLiveData.value = RestoreCreditCardCodeState.EmptyState
                        }
                    }))
    }

}
