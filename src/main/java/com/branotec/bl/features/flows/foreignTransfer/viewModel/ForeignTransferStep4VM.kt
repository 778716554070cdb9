/*
 * Handles the fourth step of the flow. load does nothing, and handleBlock turns the error text
 * into a setFocuse state. reload may ask the server to step the transfer back, posting Reloading
 * first and then StepBackResponse or Error to mLiveData.
 */
package com.branotec.bl.features.flows.foreignTransfer.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.foreignTransfer.network.ForeignTransferNetworkManager
import com.branotec.bl.model.pullpullatur.ForeignTransferPopulate
import com.branotec.bl.model.response.foreignTransfers.ForeignTransferBackResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForeignTransferStep4VM : BaseViewModelFlow<ForeignTransferPopulate>() {

    override fun load(data: MutableLiveData<ForeignTransferPopulate>) {
    }

    val mLiveData = MutableLiveData<ForeignTransferFlowState>()

    override fun handleBlock(error: String) {
        mLiveData.value = ForeignTransferFlowState.setFocuse(error)
    }

    /**
     * The back call runs only when callForBackService is true and isCurrentBlock is not true. The
     * flag is cleared first, so a later reload skips the call unless the flag is set again. For
     * example, a true flag with isCurrentBlock false posts Reloading and calls the server, while a
     * true flag with isCurrentBlock true only clears the flag.
     */
    override fun reload(data: MutableLiveData<ForeignTransferPopulate>?) {
        super.reload(data)
        if (data?.value?.callForBackService == true) {
            data.value?.callForBackService = false
            if (data.value?.isCurrentBlock == true) return
        } else return
        mLiveData.value = ForeignTransferFlowState.Reloading

        mBaseCompositeDisposable.add(ForeignTransferNetworkManager.stepBack()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ForeignTransferBackResponse>() {
                override fun onSuccessResponse(t: ForeignTransferBackResponse) {
                    mLiveData.value = ForeignTransferFlowState.StepBackResponse(data = t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = ForeignTransferFlowState.Error(e)
                }
            }))
    }
}
