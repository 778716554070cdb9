/*
 * A flow step view model that does no work on entry, since load ignores the shared flow data.
 */
package com.branotec.bl.features.flows.openNewDeposit.viewModal

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.model.pullpullatur.NewDepositFlowPopulate
import com.branotec.utils.base.BaseViewModelFlow

class NewDepositStep4VM : BaseViewModelFlow<NewDepositFlowPopulate>() {

    private val mLiveData = MutableLiveData<OpenNewDepositState>()

    override fun load(data: MutableLiveData<NewDepositFlowPopulate>) {}
}
