/*
 * Drives the second step of the cheque scan flow. load makes sure init data exists, fetching it
 * when the populate object lacks it, and then requests the customer's OTP contact info. Each
 * result is posted to mLiveData as a ScanChecksState. reportToDwhStep1 sends a separate report
 * whose outcome is ignored. Every subscription is observed on the main thread, so LiveData values
 * are set there.
 */
package com.branotec.bl.features.flows.scanChecks.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.scanChecks.network.ScanChecksNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.DwhObject
import com.branotec.bl.model.pullpullatur.ScanChecksPopulate
import com.branotec.bl.model.response.scanChecks.ContactInfoOtpResponse
import com.branotec.bl.model.response.scanChecks.ScanChecksInitResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ScanChecksStep2VM : BaseViewModelFlow<ScanChecksPopulate>() {

    /**
     * When init has to be fetched, observers see SuccessInit followed by Success, or a single
     * Error if init fails.
     */
    val mLiveData = MutableLiveData<ScanChecksState>()

    override fun load(data: MutableLiveData<ScanChecksPopulate>) {
        // A missing populate value and a missing init response both take the fetch path.
        val initResponse = data?.value?.scanChecksInitResponse

        if (initResponse == null) {
            // No init data from the populate object yet, fetch it before the OTP contact info
            val init = ScanChecksNetworkManager.initScanChecks()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<ScanChecksInitResponse>() {
                        override fun onSuccessResponse(t: ScanChecksInitResponse) {
                            // SuccessInit is posted before the OTP request starts, so observers
                            // get the init data before the contact result arrives.
                            mLiveData.value = ScanChecksState.SuccessInit(t)
                            retrieveCustomerOTP()
                        }

                        // Every init failure path posts Error without the exception, and the OTP
                        // request is then never made.
                        override fun onErrorResponse(e: BranotecException) {
                            mLiveData.value = ScanChecksState.Error()
                        }

                        override fun onEmptyState() {
                            mLiveData.value = ScanChecksState.Error()
                        }

                        override fun onGeneralError() {
                            mLiveData.value = ScanChecksState.Error()
                        }

                        override fun onMultiBusinessBlock(e: BranotecException) {
                            mLiveData.value = ScanChecksState.Error()
                        }

                        override fun onBusinessBlock(e: BranotecException) {
                            mLiveData.value = ScanChecksState.Error()
                        }

                        override fun onPermissionsDenied() {
                            mLiveData.value = ScanChecksState.Error()
                        }
                    })
            mBaseCompositeDisposable.add(init)
        } else {
            // The populate object already holds init data, so no init request and no SuccessInit
            // happen and observers see only the OTP result.
            retrieveCustomerOTP()
        }
    }

    /**
     * Every OTP outcome handled here becomes Success, including errors and empty state. A failure
     * shows only as a null contactData.
     */
    private fun retrieveCustomerOTP() {
        val retrieveCustomerOTPDisposable = ScanChecksNetworkManager.retrieveCustomerOTP()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ContactInfoOtpResponse>() {
                    override fun onSuccessResponse(t: ContactInfoOtpResponse) {
                        mLiveData.value = ScanChecksState.Success(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = ScanChecksState.Success(null)
                    }

                    override fun onGeneralError() {
                        mLiveData.value = ScanChecksState.Success(null)
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mLiveData.value = ScanChecksState.Success(null)
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = ScanChecksState.Success(null)
                    }

                    override fun onEmptyState() {
                        mLiveData.value = ScanChecksState.Success(null)
                    }

                })
        mBaseCompositeDisposable.add(retrieveCustomerOTPDisposable)
    }

    /**
     * Sends the step-1 report with success "N" and sum, suc and numV fixed at 0. For example,
     * chkSum "12" and magLine "AB" with account "345" give
     * "(sum:0,suc:0,numV:0,chkSum:12,magLine:AB,accId:345)".
     */
    fun reportToDwhStep1(chkSum: String, magLine: String, supportActionID: Int){
        var dwhObject = DwhObject()
        dwhObject.apply {
            activityCode = 10403
            steps = 3
            currentStep = 1
            this.supportActionID = supportActionID
            success = "N"
            customerText = "(sum:0,suc:0,numV:0,chkSum:$chkSum,magLine:$magLine,accId:${SessionManager.getInstance().selectedAccountNumber})"
        }

        // The selected account number is sent both as the request argument and inside
        // customerText.
        val reportToDwhStep1Disposable = GeneralNetworkManager.postToDWH(SessionManager.getInstance().selectedAccountNumber, dwhObject)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object: BranotecCallback<Any>(){
                // Both callbacks are empty, so the report's result never reaches mLiveData or the
                // caller.
                override fun onSuccessResponse(t: Any) {}

                override fun onErrorResponse(e: BranotecException) {}
            })

        mBaseCompositeDisposable.add(reportToDwhStep1Disposable)
    }
}
