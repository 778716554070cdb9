/*
 * Handles the second step of the flow: load does nothing, and the error text passed to handleBlock
 * becomes a setFocuse state on its LiveData.
 */
package com.branotec.bl.features.flows.foreignTransfer.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.model.pullpullatur.ForeignTransferPopulate
import com.branotec.utils.base.BaseViewModelFlow

class ForeignTransferStep2VM : BaseViewModelFlow<ForeignTransferPopulate>(){

    val mLiveData = MutableLiveData<ForeignTransferFlowState>()

    override fun load(data: MutableLiveData<ForeignTransferPopulate>) {}

     override fun handleBlock(error: String) {
        mLiveData.value = ForeignTransferFlowState.setFocuse(error)
    }
}
