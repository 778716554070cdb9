/*
 * Loads the start data for the first step of the check cancellation flow and publishes it through
 * mLiveData. Both load and reload send the same step 1 request with EmptyBody as its body. The
 * request runs on the io scheduler and its callback runs on the main thread. Each subscription is
 * added to mBaseCompositeDisposable from the base class. reload reads the isBackToStep2 flag of
 * the flow's CancelChecksPopulate and clears it after sending the request.
 */
package com.branotec.bl.features.flows.cancelChecks.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.cancelChecks.network.CancelChecksNetworkManager
import com.branotec.bl.model.pullpullatur.CancelChecksPopulate
import com.branotec.bl.model.response.cancelChecks.CancelChecksInitStep1Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CancelChecksStep1VM : BaseViewModelFlow<CancelChecksPopulate>() {

    /**
     * Only a success state is ever set here; empty and error replies go to the base callback's
     * general error handling instead.
     */
    val mLiveData = MutableLiveData<CancelChecksState>()

    override fun load(data: MutableLiveData<CancelChecksPopulate>) {
        mBaseCompositeDisposable.add(
            CancelChecksNetworkManager.cancelChecksStep1(EmptyBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object :
                    BranotecCallback<CancelChecksInitStep1Response>() {
                    override fun onSuccessResponse(t: CancelChecksInitStep1Response) {
                        mLiveData.value = CancelChecksState.OnSuccessInitChecksStep1(t)
                    }
                    override fun onEmptyState() {
                        super.onGeneralError()
                    }
                    override fun onErrorResponse(e: BranotecException) {
                        super.onGeneralError()
                    }
                })
        )
    }

    override fun reload(data: MutableLiveData<CancelChecksPopulate>?) {
        // The request is sent when the flag is true or unknown: a null data or a null value makes
        // the expression null, which is not false.
        if (data?.value?.isBackToStep2 != false) {
            mBaseCompositeDisposable.add(
                CancelChecksNetworkManager.cancelChecksStep1(EmptyBody)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        BranotecCallback<CancelChecksInitStep1Response>() {
                        override fun onSuccessResponse(t: CancelChecksInitStep1Response) {
                            mLiveData.value = CancelChecksState.OnSuccessInitChecksStep1(t)
                        }
                        override fun onEmptyState() {
                            super.onGeneralError()
                        }
                        override fun onErrorResponse(e: BranotecException) {
                            super.onGeneralError()
                        }
                    })
            )
            // The flag is cleared once the request is queued, so later reloads skip the fetch
            // until the flag is set to true again; when the value is null this line does nothing.
            data?.value?.isBackToStep2 = false
        }
    }
}
