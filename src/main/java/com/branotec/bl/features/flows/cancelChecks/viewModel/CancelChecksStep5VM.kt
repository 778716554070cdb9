/*
 * Sends the final request of the check cancellation flow and sets its result on mLiveData. The
 * request body is a new BodyStep5 created with no arguments on each load. The flow data passed to
 * load is never read. Empty and error replies go to the base callback's general error handling, so
 * only a success reaches mLiveData.
 */
package com.branotec.bl.features.flows.cancelChecks.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.cancelChecks.network.CancelChecksNetworkManager
import com.branotec.bl.model.pullpullatur.CancelChecksPopulate
import com.branotec.bl.model.request.cancelCheck.BodyStep5
import com.branotec.bl.model.response.cancelChecks.CancelChecksStep5Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CancelChecksStep5VM : BaseViewModelFlow<CancelChecksPopulate>() {

    val mLiveData = MutableLiveData<CancelChecksState>()

    override fun load(data: MutableLiveData<CancelChecksPopulate>) {
        mBaseCompositeDisposable.add(
            CancelChecksNetworkManager.cancelChecksStep5(BodyStep5())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object :
                    BranotecCallback<CancelChecksStep5Response>() {
                    override fun onSuccessResponse(t: CancelChecksStep5Response) {
                        mLiveData.value = CancelChecksState.OnSuccessDeleteCheckStep5(t)
                    }
                    override fun onEmptyState() {
                        // An empty reply is treated as a general error, the same as a failed one.
                        super.onGeneralError()
                    }
                    override fun onErrorResponse(e: BranotecException) {
                        super.onGeneralError()
                    }
                })
        )
    }
}
