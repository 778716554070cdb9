/*
 * Requests interest data for the second deposit step from the step2Body in the shared populate
 * LiveData and publishes the outcome on mLiveData as NewDepositState values. Both load and reload
 * go through getInterests; reload first emits Reloading. The request is subscribed on the io
 * scheduler, and its callbacks are observed on the main thread. The subscription is added to
 * mBaseCompositeDisposable.
 */
package com.branotec.bl.features.flows.newDeposit.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.newDeposit.network.NewDepositNetworkManager
import com.branotec.bl.model.pullpullatur.NewDepositPopulate
import com.branotec.bl.model.response.newDeposit.DepositInterestResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewDepositStep2VM() : BaseViewModelFlow<NewDepositPopulate>() {
    val mLiveData: MutableLiveData<NewDepositState> = MutableLiveData()

    override fun load(data: MutableLiveData<NewDepositPopulate>) {
        getInterests(data)
    }

    override fun reload(data: MutableLiveData<NewDepositPopulate>?) {
        // Set synchronously before the request starts, so observers always get Reloading before
        // that request's result state.
        mLiveData.value = NewDepositState.Reloading
        getInterests(data)
    }

    private fun getInterests(data: MutableLiveData<NewDepositPopulate>?) {
        // If the LiveData, its value or step2Body is null, no request is sent and mLiveData keeps
        // whatever state it last held.
        data?.value?.let {
            it.step2Body?.let {
                // Observing on the main thread lets the callbacks assign mLiveData.value directly,
                // since LiveData's setValue must be called on the main thread.
                mBaseCompositeDisposable.addAll(NewDepositNetworkManager.updateStep2(it)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<DepositInterestResponse>() {
                        override fun onSuccessResponse(t: DepositInterestResponse) {
                            mLiveData.value = NewDepositState.GetInterestsSuccess(t)
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            mLiveData.value = NewDepositState.GetInterestsError(e)
                        }

                        // A general error and an empty state both become GetInterestsError with a
                        // null exception, so observers cannot tell these two cases apart.
                        override fun onGeneralError() {
                            mLiveData.value = NewDepositState.GetInterestsError(null)
                        }

                        override fun onEmptyState() {
                            mLiveData.value = NewDepositState.GetInterestsError(null)
                        }

                        // A business block gets its own state carrying the exception, separate
                        // from GetInterestsError.
                        override fun onBusinessBlock(e: BranotecException) {
                            mLiveData.value = NewDepositState.BlockBuissnesError(e)
                        }

                    }))
            }
        }
    }
}
