/*
 * Step-three view model whose load ignores the populate LiveData it receives, so loading this step
 * sends no request and sets no state.
 */
package com.branotec.bl.features.flows.newDeposit.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.model.pullpullatur.NewDepositPopulate
import com.branotec.utils.base.BaseViewModelFlow

class NewDepositStep3VM() : BaseViewModelFlow<NewDepositPopulate>() {
private val mLiveData: MutableLiveData<NewDepositState> = MutableLiveData()

    override fun load(data: MutableLiveData<NewDepositPopulate>) {

    }
}
