/*
 * Drives the first step of the foreign-transfer flow. On load it requests the branch list, and if
 * the shared flow data carries a first-step request body, it also starts the transfer on the
 * server. Both calls run on the IO scheduler, deliver on the main thread and write to the same
 * mLiveData. Observers therefore receive SuccessBranches and SuccessInit, or Error, in whatever
 * order the responses arrive.
 */
package com.branotec.bl.features.flows.foreignTransfer.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.foreignTransfer.network.ForeignTransferNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.pullpullatur.ForeignTransferPopulate
import com.branotec.bl.model.request.transfers.ForeignTransfersRequestBody1
import com.branotec.bl.model.response.foreignTransfers.ForeignTransfersTo1rdResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForeignTransferStep1VM: BaseViewModelFlow<ForeignTransferPopulate>() {

    val mLiveData = MutableLiveData<ForeignTransferFlowState>()

    override fun load(data: MutableLiveData<ForeignTransferPopulate>) {
        // The branch request uses a fixed bank number and is sent on every load, even when no
        // request body exists.
        getBranches("12")
        // If the LiveData value or its request body is null, the init call is skipped and only the
        // branch result reaches observers.
        data?.value?.transfersRequestBody1?.let{
            initForeignTransfer(it)
        }
    }

    /**
     * A failure here posts the same generic Error state as a failed init, so the state alone does
     * not show which call failed.
     */
    fun getBranches(bankNumber: String) {
        mBaseCompositeDisposable.add(
            GeneralNetworkManager.getBranchesList(bankNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BranchesList>() {


                    override fun onSuccessResponse(t: BranchesList) {
                        mLiveData.value = ForeignTransferFlowState.SuccessBranches(data = t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = ForeignTransferFlowState.Error(e)
                    }

                }))
    }

    fun initForeignTransfer(foreignTransfersRequestBody1: ForeignTransfersRequestBody1) {
        mBaseCompositeDisposable.add(
            ForeignTransferNetworkManager.initForeignTransfer(
                foreignTransfersRequestBody1
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ForeignTransfersTo1rdResponse>() {
                    override fun onSuccessResponse(t: ForeignTransfersTo1rdResponse) {
                        mLiveData.value = ForeignTransferFlowState.SuccessInit(data = t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = ForeignTransferFlowState.Error(e)
                    }
                })
        )
    }
}
