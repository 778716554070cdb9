/*
 * Runs the summary step of a point-of-sale loan. load starts a perform request built from the
 * legacy loan data in LoansSession, and onApprove then sends an approval for the credit offer
 * returned by that request. Both calls run on the io scheduler and deliver results on the main
 * thread. Each outcome is reported as a PointOfSaleOrderState on mPublisher, and responses are
 * also stored in the shared PointOfSalePopulate held by the LiveData. onApprove reads the stored
 * submit response, so it depends on callOnPerform having succeeded first.
 */
package com.dravevex.features.pointOfSale.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.ralraro.LoansSession
import com.ralraro.network.pointOfSale.PointOfSaleNetworkManager
import com.ralraro.network.request.LoanRequestNetworkManagerRest
import com.ralraro.response.loan.wso2.POSCheckOrApproveResponseModelWSO2
import com.ralraro.response.loan.wso2.POSOnSubmitResponseWSO2
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class PointOfSaleFlowSummeryVM : BaseViewModelFlow<PointOfSalePopulate>() {
    /**
     * A PublishSubject only passes on events emitted after a subscriber attaches, so the screen
     * must subscribe before calling load or onApprove.
     */
    val mPublisher = PublishSubject.create<PointOfSaleOrderState>()
    val mRemoteSource = LoanRequestNetworkManagerRest

    override fun load(dataM: MutableLiveData<PointOfSalePopulate>) {
        callOnPerform(dataM)
    }

    fun callOnPerform(dataM: MutableLiveData<PointOfSalePopulate>?) {
        // A null LiveData, a null value or a false mFromStatus makes this a no-op: no request is
        // sent and no state is published.
        if (dataM?.value?.mFromStatus == true) {
            val loansByStatusData =
                LoansSession.instance.legacyLoanData
            // If the loan data or any of its fields is missing, that value falls back to 0 and the
            // request is still sent.
            val serialNumber = loansByStatusData?.loanSN ?: 0
            val contractCode = loansByStatusData?.code ?: 0
            val contractSubCode = loansByStatusData?.subCode ?: 0
            val disposable =
                PointOfSaleNetworkManager.onPerformPosRequest(
                    serialNumber,
                    contractCode,
                    contractSubCode
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<POSOnSubmitResponseWSO2>() {
                        override fun onSuccessResponse(t: ResponseProtocol<POSOnSubmitResponseWSO2>) {
                            super.onSuccessResponse(t)
                            // Storing the response here is what lets onApprove later read the
                            // credit offer id.
                            dataM.value?.mSubmitResponseModelWSO2 = t
                            mPublisher.onNext(PointOfSaleOrderState.OnPerform(t))
                        }

                        override fun onBusinessBlock(e: BranotecExceptionNewApi) {
                            mPublisher.onNext(
                                PointOfSaleOrderState.OnBusinessBlock(
                                    e
                                )
                            )
                        }

                        override fun onOtpStepRequired() {
                            mPublisher.onNext(PointOfSaleOrderState.OnStartPosLoanRequestOtpStepRequired)
                        }

                    })
            mBaseCompositeDisposable.add(disposable)
        }
    }

    fun onApprove(dataM: MutableLiveData<PointOfSalePopulate>?) {
        val submitResponseApi = dataM
            ?.value?.mSubmitResponseModelWSO2?.data
        // If no submit response is stored, the nullable id becomes the text "null" through
        // toString.
        val disposable = PointOfSaleNetworkManager.onCheckOrApprovePosRequest(
            actionType = "APPROVE",
            creditOfferId = submitResponseApi?.id.toString(),
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallbackNewApi<POSCheckOrApproveResponseModelWSO2>() {
                override fun onSuccessResponse(t: ResponseProtocol<POSCheckOrApproveResponseModelWSO2>) {
                    super.onSuccessResponse(t)
                    dataM?.value?.mCheckOrApproveResponseModelWSO2 = t
                    val data = t.data
                    // If data or approvalMethod is absent, toString yields the text "null" rather
                    // than null.
                    mPublisher.onNext(
                        PointOfSaleOrderState.OnApproveSuccess(
                            data?.approvalMethod.toString()
                        )
                    )
                }
            })
        mBaseCompositeDisposable.add(disposable)
    }
}
