/*
 * Declares the first-step view model of the cheque scan flow, whose load ignores the populate data
 * it is given.
 */
package com.branotec.bl.features.flows.scanChecks.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.model.pullpullatur.ScanChecksPopulate
import com.branotec.utils.base.BaseViewModelFlow

class ScanChecksStep1VM : BaseViewModelFlow<ScanChecksPopulate>() {

    private val mLiveData = MutableLiveData<ScanChecksState>()

    override fun load(data: MutableLiveData<ScanChecksPopulate>) {
    }
}
