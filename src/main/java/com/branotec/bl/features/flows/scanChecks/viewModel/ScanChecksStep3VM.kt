/*
 * Backs the third step of the cheque scan flow. load does nothing, so work starts only when a
 * caller invokes getChecksCommissions or reportToDwhStep2. The commission request posts
 * SuccessCommission or ErrorCommission to mLiveData on the main thread. The report is sent
 * fire-and-forget, and its result is discarded.
 */
package com.branotec.bl.features.flows.scanChecks.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.scanChecks.network.ScanChecksNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.DwhObject
import com.branotec.bl.model.base.FullDisclosure
import com.branotec.bl.model.pullpullatur.ScanChecksPopulate
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ScanChecksStep3VM : BaseViewModelFlow<ScanChecksPopulate>() {

    val mLiveData = MutableLiveData<ScanChecksState>()

    override fun load(data: MutableLiveData<ScanChecksPopulate>) {}

    /**
     * Both totals are passed through as strings unchanged, with no parsing or checking here.
     */
    fun getChecksCommissions(checksQuantityTotal: String, checksTotalAmount: String) {
        val getChecksCommissionsDisposable = ScanChecksNetworkManager.getChecksCommission(checksQuantityTotal, checksTotalAmount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<FullDisclosure>() {
                    override fun onSuccessResponse(t: FullDisclosure) {
                        mLiveData.value = ScanChecksState.SuccessCommission(t)
                    }

                    // A service error keeps its exception, but a general error posts
                    // ErrorCommission with a null error, so observers must handle both.
                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = ScanChecksState.ErrorCommission(e)
                    }

                    override fun onGeneralError() {
                        mLiveData.value = ScanChecksState.ErrorCommission()
                    }
                })
        mBaseCompositeDisposable.add(getChecksCommissionsDisposable)
    }

    /**
     * Sends the step-2 report with success "N" and chkSum, magLine and suc fixed at 0. For
     * example, sum "250" and numV "3" with account "345" give
     * "(sum:250,suc:0,numV:3,chkSum:0,magLine:0,accId:345)".
     */
    fun reportToDwhStep2(sum: String, numV: String, supportActionID: Int, srcSign: Boolean){
        var dwhObject = DwhObject()
        dwhObject.apply {
            activityCode = 10403
            steps = 3
            currentStep = 2
            this.supportActionID = supportActionID
            customerText = "(sum:$sum,suc:0,numV:$numV,chkSum:0,magLine:0,accId:${SessionManager.getInstance().selectedAccountNumber})"
            success = "N"
        }

        val reportToDwhStep1Disposable = GeneralNetworkManager.postToDWH(SessionManager.getInstance().selectedAccountNumber, dwhObject)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object: BranotecCallback<Any>(){
                // Because both callbacks are empty, a failed report is dropped without any state
                // being posted.
                override fun onSuccessResponse(t: Any) {}

                override fun onErrorResponse(e: BranotecException) {}
            })

        mBaseCompositeDisposable.add(reportToDwhStep1Disposable)
    }
}
