/*
 * Holds a DirectDebitState LiveData for the flow's third step; load has an empty body, so no
 * request is made.
 */
package com.branotec.bl.features.flows.directDebit.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.model.pullpullatur.DirectDebitPopulate
import com.branotec.utils.base.BaseViewModelFlow

class DirectDebitStep3VM : BaseViewModelFlow<DirectDebitPopulate>() {
    val mLiveData = MutableLiveData<DirectDebitState>()

    override fun load(data: MutableLiveData<DirectDebitPopulate>) {

    }
}
