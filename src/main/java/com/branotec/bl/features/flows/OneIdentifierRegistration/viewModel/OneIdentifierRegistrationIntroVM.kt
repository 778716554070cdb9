/*
 * A plain BaseViewModel rather than a flow one, so its load takes no argument, and its body does
 * nothing.
 */
package com.branotec.bl.features.flows.OneIdentifierRegistration.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.model.pullpullatur.OneIdentifierRegistrationPopulate
import com.branotec.utils.base.BaseViewModel

class OneIdentifierRegistrationIntroVM: BaseViewModel() {
    private val mLiveData = MutableLiveData<OneIdentifierRegistrationPopulate>()

    override fun load() {

    }
}
