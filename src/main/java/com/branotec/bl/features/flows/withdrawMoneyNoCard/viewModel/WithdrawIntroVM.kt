/*
 * Intro screen model with a withdraw state LiveData and no loading work.
 */
package com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.utils.base.BaseViewModel

class WithdrawIntroVM : BaseViewModel() {

    val mLiveData: MutableLiveData<WithdrawMoneyState> = MutableLiveData()

    override fun load() {
    }
}
