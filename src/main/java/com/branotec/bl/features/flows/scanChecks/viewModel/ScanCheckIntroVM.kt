/*
 * Fetches the scan-checks initial data when load is called and publishes the outcome through
 * mLiveData. The request built by ScanChecksNetworkManager runs on the IO scheduler. The inner
 * callback gets the result on the main thread and turns it into a ScanChecksState.
 */
package com.branotec.bl.features.flows.scanChecks.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.scanChecks.network.ScanChecksNetworkManager
import com.branotec.bl.model.response.scanChecks.ScanChecksInitResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ScanCheckIntroVM : BaseViewModel() {
    val mLiveData = MutableLiveData<ScanChecksState>()

    override fun load() {
        val initScanChecksObservale = ScanChecksNetworkManager.initScanChecks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(InitScanChecksCallback())

        // Adding the subscription to the base class's composite lets it be disposed along with the
        // others held there.
        mCompositeDisposable.add(initScanChecksObservale)
    }

    private inner class InitScanChecksCallback : BranotecCallback<ScanChecksInitResponse>() {

        override fun onSuccessResponse(response: ScanChecksInitResponse) {
            mLiveData.value = ScanChecksState.SuccessInit(response)
        }

        /**
         * Error, empty and general-error outcomes all become the same Error state, so observers
         * cannot tell them apart.
         */
        override fun onErrorResponse(error: BranotecException) {
            mLiveData.value = ScanChecksState.Error()
        }

        override fun onEmptyState() {
            mLiveData.value = ScanChecksState.Error()
        }

        override fun onGeneralError() {
            mLiveData.value = ScanChecksState.Error()
        }
    }
}
