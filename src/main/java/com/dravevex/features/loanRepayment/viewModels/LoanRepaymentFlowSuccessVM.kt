/*
 * Executes the payoff for the request created earlier by LoanRepaymentFlowSelectionVM, identified
 * by the requestIndicatorId stored in the shared LoanRepaymentPopulate. On success it starts a
 * fire-and-forget reporting call and then emits SuccessExecutePayoffRequest on mPublisher. The
 * three error callbacks pass the message code and text to handleBusinessBlock with the same
 * subject. Every subscription is added to mBaseCompositeDisposable, so all of them are cancelled
 * together with the view model.
 */
package com.dravevex.features.loanRepayment.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.loanRepayment.model.LoanRepaymentPopulate
import com.dravevex.features.loanRepayment.utilities.handleBusinessBlock
import com.ralraro.network.repayment.LoanRepaymentNetworkManager
import com.ralraro.network.repayment.LoanRepaymentNetworkManagerRest
import com.ralraro.requests.repayment.ExecutePayoffRequestBody
import com.ralraro.response.repayment.ExecutePayoffResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class LoanRepaymentFlowSuccessVM: BaseViewModelFlow<LoanRepaymentPopulate>() {

    /**
     * Like the selection step's subject, this one does not replay, so observers must subscribe
     * before load is called.
     */
    val mPublisher: PublishSubject<LoanRepaymentOrderState> = PublishSubject.create()

    override fun load(data: MutableLiveData<LoanRepaymentPopulate>) {
        // If the LiveData value, the stored initiation response or its id is null, the fallback is
        // an empty string, and repaymentDone is still called with it.
        val requestId = data?.value?.mPayoffInitiationResponse?.requestIndicatorId ?: ""
        // The body is default-constructed; nothing from data is copied into it here.
        val requestBody = ExecutePayoffRequestBody()

        val disposable = LoanRepaymentNetworkManager.repaymentDone(
            requestId,
            requestBody
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ExecutePayoffResponse>() {
                // The reporting call is only started here, and the success state is emitted right
                // after without waiting for it. paymentAmount is passed through toInt, and a null
                // paymentAmount becomes null.
                override fun onSuccessResponse(t: ExecutePayoffResponse) {

                    // DWH report for the executed payoff
                    LoanRepaymentNetworkManagerRest.reportDwh(
                        4,
                        4,
                        null,
                        null,
                        null,
                        null,
                        "${t.prepaymentCommissionAmt}",
                        319,
                        t.paymentAmount?.toInt(),
                        null,
                        t.creditSerialNumber,
                        null,
                        "${t.creditCurrencyCode}"
                    ).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallback<Any>() {
                            // The empty callbacks keep any reporting failure from reaching
                            // mPublisher or changing the flow.
                            override fun onSuccessResponse(t: Any) {}
                            override fun onGeneralError() {}
                        }).let { mBaseCompositeDisposable.add(it) }

                    mPublisher.onNext(
                        LoanRepaymentOrderState.SuccessExecutePayoffRequest(
                            t
                        )
                    )
                }
                // onErrorResponse, onMultiBusinessBlock and onBusinessBlock are handled the same
                // way.
                override fun onErrorResponse(e: BranotecException) {
                    handleBusinessBlock(
                        e.messageCode,
                        e.messageText,
                        mPublisher
                    )
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    handleBusinessBlock(
                        e.messageCode,
                        e.messageText,
                        mPublisher
                    )
                }

                override fun onBusinessBlock(e: BranotecException) {
                    handleBusinessBlock(
                        e.messageCode,
                        e.messageText,
                        mPublisher
                    )
                }
            })
        // Adding the disposable ties the execute request to the view model's lifetime, so clearing
        // it cancels an unfinished call.
        mBaseCompositeDisposable.add(disposable)
    }
}
