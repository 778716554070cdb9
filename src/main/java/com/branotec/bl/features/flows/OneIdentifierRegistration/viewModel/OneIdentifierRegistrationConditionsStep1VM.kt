/*
 * A flow view model for the conditions step whose load has an empty body, so the populate LiveData
 * passed in is neither read nor changed.
 */
package com.branotec.bl.features.flows.OneIdentifierRegistration.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.model.pullpullatur.OneIdentifierRegistrationPopulate
import com.branotec.utils.base.BaseViewModelFlow

class OneIdentifierRegistrationConditionsStep1VM: BaseViewModelFlow<OneIdentifierRegistrationPopulate>() {
    private val mLiveData = MutableLiveData<OneIdentifierRegistrationState>()

    override fun load(data: MutableLiveData<OneIdentifierRegistrationPopulate>) {

    }
}
