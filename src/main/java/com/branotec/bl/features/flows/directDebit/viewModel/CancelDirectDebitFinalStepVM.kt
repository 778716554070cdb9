/*
 * Sends the final cancel request for a direct debit and reports the outcome as a DirectDebitState
 * on mLiveData. The request runs on the IO scheduler and its callbacks run on the main thread,
 * where LiveData.value may be set. The subscription is added to mBaseCompositeDisposable, so it is
 * disposed together with the other subscriptions held there. A success posts
 * CancelResponseFinalStep, while every error kind and an empty reply post Error.
 */
package com.branotec.bl.features.flows.directDebit.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.directDebit.network.DirectDebitNetworkManager
import com.branotec.bl.model.pullpullatur.DirectDebitPopulate
import com.branotec.bl.model.response.directDebit.CancelDirectDebitFinalStepResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CancelDirectDebitFinalStepVM() : BaseViewModelFlow<DirectDebitPopulate>() {

    /**
     * Observers read the single result of load here, and nothing is posted until the request
     * finishes.
     */
    val mLiveData = MutableLiveData<DirectDebitState>()

    override fun load(data: MutableLiveData<DirectDebitPopulate>) {
        mBaseCompositeDisposable.add(
            DirectDebitNetworkManager.cancelDirectDebitFinalStep()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(
                    object : BranotecCallback<CancelDirectDebitFinalStepResponse>() {

                        override fun onSuccessResponse(data: CancelDirectDebitFinalStepResponse) {
                            mLiveData.value =
                                DirectDebitState.CancelResponseFinalStep(data)
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            mLiveData.value = (DirectDebitState.Error(e))
                        }

                        override fun onBusinessBlock(e: BranotecException) {
                            mLiveData.value = (DirectDebitState.Error(e))
                        }

                        // An empty reply has no exception to carry, so Error holds null and
                        // observers must handle that.
                        override fun onEmptyState() {
                            mLiveData.value = (DirectDebitState.Error(null))
                        }

                        override fun onMultiBusinessBlock(e: BranotecException) {
                            mLiveData.value = (DirectDebitState.Error(e))
                        }

                    }
                )
        )
    }
}
