/*
 * Runs the network steps of a moment-credit approval as RxJava chains that subscribe on the io
 * scheduler, deliver on the main thread and are added to mBaseCompositeDisposable.
 * initMomentLoanRequest stores an InitLoanRequestResponse on the shared MomentCreditPopulate held
 * in the passed MutableLiveData and then calls approveMomentLoanRequest, which reads those stored
 * fields to send two chained approval requests. The resulting LoanRequestResponse is written back
 * onto that same MomentCreditPopulate and published as a MomentCreditOrderState on mFirstLiveData.
 * resetFlow and reportDwh are standalone requests whose results are not stored here.
 */
package com.dravevex.features.greenCredit.viewModels.momentCredit

import androidx.lifecycle.MutableLiveData
import com.dravevex.features.greenCredit.model.MomentCreditPopulate
import com.ralraro.network.loan.GreenCreditNetworkManager
import com.ralraro.network.loan.GreenCreditNetworkManagerRest
import com.ralraro.response.loan.InitLoanRequestResponse
import com.ralraro.response.loan.LoanRequestResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MomentCreditFlowApprovalVM : BaseViewModelFlow<MomentCreditPopulate>() {

    val mRemoteSource: GreenCreditNetworkManagerRest
    /**
     * In this class, only approveMomentLoanRequest sets this, with
     * ApproveCreditSuccessNewCustomer.
     */
    val mFirstLiveData = MutableLiveData<MomentCreditOrderState>()

    init {
        mRemoteSource = GreenCreditNetworkManagerRest
    }

    /**
     * A null data still sends the request, with a null product id.
     */
    fun resetFlow(data: MomentCreditPopulate?) {
        mBaseCompositeDisposable.add(
            mRemoteSource.resetMomentFlow("1", data?.mCreditProductId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {

                })
        )
    }


    /**
     * Every argument defaults to null, so callers pass by name only the fields they have, and the
     * values reach the network call unchanged.
     */
    fun reportDwh(
        customerProcessId: Int? = null,
        serviceId: Int? = null,
        applicationId: Int? = null,
        actionId: Int? = null,
        errorTypeCode: String? = null,
        screenId: Int? = null,
        additionalInfo: String? = null,
        statusCode: Int? = null,
    ) {
        mBaseCompositeDisposable.add(
            mRemoteSource.reportDwh(
                customerProcessId,
                serviceId,
                applicationId,
                actionId,
                errorTypeCode,
                screenId,
                additionalInfo,
                statusCode
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {

                })
        )
    }

    override fun load(data: MutableLiveData<MomentCreditPopulate>) {

    }

    private fun initMomentLoanRequest(data: MutableLiveData<MomentCreditPopulate>?) {
        mBaseCompositeDisposable.add(
            GreenCreditNetworkManager.initMomentLoanRequest("11010")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<InitLoanRequestResponse>() {
                    override fun onSuccessResponse(inlrResponse: InitLoanRequestResponse) {
                        // This must be stored before the next call, since approveMomentLoanRequest
                        // reads all its request fields from mInitLoanRequestResponse; if data or
                        // its value is null, the response is dropped.
                        data?.value?.mInitLoanRequestResponse = inlrResponse
                        approveMomentLoanRequest(data)
                    }
                })
        )
    }

    internal fun approveMomentLoanRequest(data: MutableLiveData<MomentCreditPopulate>?) {

        // The first request's arguments are read now, but the second's are read inside flatMap
        // only after the first emits, so changes to data in between reach only the second. A null
        // field becomes the string "null" through toString, and a missing firstPaymentDate falls
        // back to 0. If the first request fails, the second is never sent.
        mBaseCompositeDisposable.add(
            mRemoteSource.approveMomentLoanRequest(
                "true",
                "1",
                "11010",
                data?.value?.mInitLoanRequestResponse?.loanPurpose?.code.toString(),
                data?.value?.mInitLoanRequestResponse?.requestedLoanAmount.toString(),
                data?.value?.mInitLoanRequestResponse?.loanRequestedPurposeDescription.toString(),
                data?.value?.mInitLoanRequestResponse?.requestedLoanPeriod.toString(),
                data?.value?.firstPaymentDate ?: 0
            ).flatMap { _ ->
                // second step of the approval, sent once the first step succeeds
                mRemoteSource.approveMomentLoanRequest(
                    "true",
                    "2",
                    "11010",
                    data?.value?.mInitLoanRequestResponse?.loanPurpose?.code.toString(),
                    data?.value?.mInitLoanRequestResponse?.requestedLoanAmount.toString(),
                    data?.value?.mInitLoanRequestResponse?.loanRequestedPurposeDescription.toString(),
                    data?.value?.mInitLoanRequestResponse?.requestedLoanPeriod.toString(),
                    data?.value?.firstPaymentDate ?: 0)
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<LoanRequestResponse>() {
                    override fun onSuccessResponse(loanRequestResponse: LoanRequestResponse) {
                        // Kept for the loan agreement step, which takes its PDF URL from this
                        // response's metadata.
                        data?.value?.mLoanRequestResponse = loanRequestResponse
                        mFirstLiveData.value =
                            MomentCreditOrderState.ApproveCreditSuccessNewCustomer(loanRequestResponse)
                    }
                })
        )
    }
}
