/*
 * Flow step view model that loads nothing: its load leaves the populate LiveData it receives
 * untouched.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.utils.base.BaseViewModelFlow

class RestoreCreditCardCodeIsracardBeforeCodeVM : BaseViewModelFlow<RestoreCreditCardCodeIsracardPopulate>() {

    override fun load(mLiveData: MutableLiveData<RestoreCreditCardCodeIsracardPopulate>) {
    }

}
