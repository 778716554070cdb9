/*
 * Holds a private state LiveData that nothing sets, and load does no work.
 */
package com.branotec.bl.features.flows.scanChecks.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.utils.base.BaseViewModel

class ScanCheckLandScapeVM : BaseViewModel() {
    private val mLiveData = MutableLiveData<ScanChecksState>()

    override fun load() {
    }
}
