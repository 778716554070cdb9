/*
 * Sends the approve request for a foreign transfer when the flow loads this step. It publishes
 * ApproveSuccess with the response, or Error for a single business block, on mLiveData. The
 * populate data passed to load is not read.
 */
package com.branotec.bl.features.flows.foreignTransfer.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.foreignTransfer.network.ForeignTransferNetworkManager
import com.branotec.bl.model.pullpullatur.ForeignTransferPopulate
import com.branotec.bl.model.response.foreignTransfers.ForeignTransferApproveResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForeignTransferStep6VM : BaseViewModelFlow<ForeignTransferPopulate>() {
    val mLiveData = MutableLiveData<ForeignTransferFlowState>()

    override fun load(data: MutableLiveData<ForeignTransferPopulate>) {
        // The call runs on the io scheduler and results are observed on the main thread, so the
        // callbacks can set mLiveData.value directly; the subscription joins the inherited
        // composite.
        mBaseCompositeDisposable.add(ForeignTransferNetworkManager.foreignTransferApprove()
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ForeignTransferApproveResponse>() {
                override fun onSuccessResponse(t: ForeignTransferApproveResponse) {
                    mLiveData.value = ForeignTransferFlowState.ApproveSuccess(t)
                }

                // Only single business blocks become an Error state here. Other failures use the
                // BranotecCallback defaults.
                override fun onBusinessBlock(e: BranotecException) {
                    mLiveData.value = ForeignTransferFlowState.Error(e)
                }
            }))
    }
}
