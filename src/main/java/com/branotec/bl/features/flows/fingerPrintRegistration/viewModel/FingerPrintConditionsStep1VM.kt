/*
 * Holds a private FingerPrintState LiveData, and its empty load leaves the FingerPrintPopulate
 * data it receives unchanged.
 */
package com.branotec.bl.features.flows.fingerPrintRegistration.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.model.pullpullatur.FingerPrintPopulate
import com.branotec.utils.base.BaseViewModelFlow

class FingerPrintConditionsStep1VM : BaseViewModelFlow<FingerPrintPopulate>() {
    private val mLiveData = MutableLiveData<FingerPrintState>()
    override fun load(data: MutableLiveData<FingerPrintPopulate>) {
    }
}
