/*
 * Sends the check cancellation request built from the step 2 data and reports the result through
 * mLiveData. load does nothing unless the flow's step2Data is set. reload calls load unless the
 * shared isBackToStep3 flag is true. Business block errors are split between a state the screen
 * handles and the base callback's default handling.
 */
package com.branotec.bl.features.flows.cancelChecks.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.cancelChecks.network.CancelChecksNetworkManager
import com.branotec.bl.model.pullpullatur.CancelChecksPopulate
import com.branotec.bl.model.response.cancelChecks.CancelChecksStep3Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CancelChecksStep3VM : BaseViewModelFlow<CancelChecksPopulate>() {

    val mLiveData = MutableLiveData<CancelChecksState>()

    override fun load(data: MutableLiveData<CancelChecksPopulate>) {
        // When step2Data is null, no request is made and no state is set, so the screen gets no
        // reply at all.
        data?.value?.step2Data?.let { step2 ->
            mBaseCompositeDisposable.add(
                CancelChecksNetworkManager.cancelChecksStep3(step2)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        BranotecCallback<CancelChecksStep3Response>() {
                        override fun onSuccessResponse(t: CancelChecksStep3Response) {
                            mLiveData.value = CancelChecksState.OnSuccessDeleteCheckStep3(t)
                        }
                        override fun onEmptyState() {
                            super.onGeneralError()
                        }
                        override fun onErrorResponse(e: BranotecException) {
                            super.onGeneralError()
                        }
                        override fun onBusinessBlock(e: BranotecException) {
                            // These codes are shown by the screen itself; others use the default handling
                            when(e.errorCode){
                                // For example, an error code of 14 yields BusinessBlock(e), while
                                // a code of 15 falls through to the base handler.
                                8,
                                9,
                                14,
                                20-> mLiveData.value = CancelChecksState.BusinessBlock(e)
                                else -> super.onBusinessBlock(e)
                            }
                        }
                    })
            )
        }
    }

    override fun reload(data: MutableLiveData<CancelChecksPopulate>?) {
        // False and null both lead to a load. When data is null, a new empty MutableLiveData is
        // passed, and its null value makes load return without sending a request.
        if (data?.value?.isBackToStep3 != true) load(data ?: MutableLiveData())
    }
}
