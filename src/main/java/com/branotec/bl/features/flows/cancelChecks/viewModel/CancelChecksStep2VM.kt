/*
 * Handles the second step of the check cancellation flow, where all work happens in reload because
 * load does nothing. When the shared isBackToStep2 flag is true or null, reload sets Loading and
 * requests the step 2 data. On success it sets OnSuccessBackToStep2 on the main thread. Empty and
 * error replies go to the base callback's general error handling. This class never clears the
 * flag.
 */
package com.branotec.bl.features.flows.cancelChecks.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.cancelChecks.network.CancelChecksNetworkManager
import com.branotec.bl.model.pullpullatur.CancelChecksPopulate
import com.branotec.bl.model.response.cancelChecks.CancelChecksBackToStep2Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CancelChecksStep2VM : BaseViewModelFlow<CancelChecksPopulate>() {

    val mLiveData = MutableLiveData<CancelChecksState>()

    override fun reload(data: MutableLiveData<CancelChecksPopulate>?) {
        if (data?.value?.isBackToStep2 != false) {
            mLiveData.value = CancelChecksState.Loading
            mBaseCompositeDisposable.add(
                CancelChecksNetworkManager.cancelChecksBackToStep2()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        BranotecCallback<CancelChecksBackToStep2Response>() {
                        override fun onSuccessResponse(t: CancelChecksBackToStep2Response) {
                            mLiveData.value = CancelChecksState.OnSuccessBackToStep2(t)
                        }
                        override fun onEmptyState() {
                            super.onGeneralError()
                        }
                        override fun onErrorResponse(e: BranotecException) {
                            super.onGeneralError()
                        }

                        override fun onGeneralError() {
                            super.onGeneralError()
                        }
                    })
            )
        }

        // This check runs whether or not a request was sent above. When step2Data is already
        // filled, setFocus is set right after Loading, before any reply is delivered.
        if(data?.value?.step2Data != null) {
            mLiveData.value = CancelChecksState.setFocus

        }
    }

    /**
     * Nothing is fetched on the first load; every request for this step goes through reload.
     */
    override fun load(data: MutableLiveData<CancelChecksPopulate>) =
        Unit
}
