/*
 * Holds step-two state: load does nothing, and a block reported through handleBlock is logged and
 * pushed to mLiveData as a setFocuse state carrying the error text.
 */
package com.branotec.bl.features.flows.transfers.viewmodel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.model.pullpullatur.TransfersPopulate
import com.branotec.utils.LogUtils
import com.branotec.utils.base.BaseViewModelFlow

class TransfersStep2VM : BaseViewModelFlow<TransfersPopulate>() {

    val mLiveData = MutableLiveData<TransfersState>()

    override fun load(data: MutableLiveData<TransfersPopulate>) {
    }

    override fun handleBlock(error: String) {
        LogUtils.d("PeriDepositStep1 Block, error:", error)
        mLiveData.value = TransfersState.setFocuse(error)
    }

}
