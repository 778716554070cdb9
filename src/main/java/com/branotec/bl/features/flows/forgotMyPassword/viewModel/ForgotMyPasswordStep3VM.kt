/*
 * The load method ignores the data it is given and only sets mLiveData to
 * ForgotMyPasswordState.Loading, so no other state is posted from this class.
 */
package com.branotec.bl.features.flows.forgotMyPassword.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.model.pullpullatur.ForgotMyPasswordPopulate
import com.branotec.utils.base.BaseViewModelFlow

class ForgotMyPasswordStep3VM : BaseViewModelFlow<ForgotMyPasswordPopulate>() {
     val mLiveData = MutableLiveData<ForgotMyPasswordState>()
    override fun load(data: MutableLiveData<ForgotMyPasswordPopulate>) {
        mLiveData.value = ForgotMyPasswordState.Loading
    }
}
