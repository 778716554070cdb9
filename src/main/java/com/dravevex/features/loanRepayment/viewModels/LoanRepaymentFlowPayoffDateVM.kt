/*
 * Drives the payoff-date step of the loan repayment flow: it fetches the prepayment commission for
 * a chosen date, undoes a server step when needed and sends a report, publishing each outcome as a
 * LoanRepaymentOrderState on mPublisher. getCommission stores the commission on the shared
 * LoanRepaymentPopulate and clears isFirstTimeService14. After a successful REST undo, getUndo
 * sets that flag back to true and resets both action fields to "FORWARD". load and reload both
 * route through getUndo, and each REST subscription is added to mBaseCompositeDisposable.
 */
package com.dravevex.features.loanRepayment.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.loanRepayment.model.LoanRepaymentPopulate
import com.dravevex.features.loanRepayment.utilities.handleBusinessBlock
import com.dravevex.utills.mock.MockRepo
import com.ralraro.network.repayment.LoanRepaymentNetworkManager
import com.ralraro.network.repayment.LoanRepaymentNetworkManagerRest
import com.ralraro.response.repayment.CommisionResponse
import com.melnovan.MockUtils
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class LoanRepaymentFlowPayoffDateVM : BaseViewModelFlow<LoanRepaymentPopulate>() {
    /**
     * Hot subject; subscribe before calling load, getCommission or reload, because earlier states
     * are not replayed.
     */
    val mPublisher: PublishSubject<LoanRepaymentOrderState> = PublishSubject.create()

    override fun load(data: MutableLiveData<LoanRepaymentPopulate>) {
        if(MockUtils.isMockEnable()) {
            mPublisher.onNext(LoanRepaymentOrderState.ReloadScreen)
        }else {
            // A stored commission shows that getCommission has already succeeded; for payment
            // types other than "1" that step is undone before the screen reloads.
            if(data?.value?.mPaymentTypeCode != "1" && data?.value?.mCommisionResponse != null)
                getUndo(data)
            // DWH report; its result is ignored
            LoanRepaymentNetworkManagerRest
                .reportDwh(2,4,null, null, null, null,
                    data?.value?.mLoanRepaymentDetailsResponse?.prepaymentCommissionAmt,319,
                    null, null, data?.value?.mLoanRepaymentDetailsResponse?.creditSerialNumber,
                    null, data?.value?.mLoanRepaymentDetailsResponse?.paymentTypeCode.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    // The report's errors and results are both ignored, so a failing report does
                    // not change the flow.
                    override fun onGeneralError() {

                    }

                    override fun onSuccessResponse(result: Any) {

                    }
                })?.apply { mBaseCompositeDisposable.add(this) }
            // Emitted at once, without waiting for the report or the undo, so ReloadScreen can
            // reach observers before PayoffBackSuccess.
            mPublisher.onNext(LoanRepaymentOrderState.ReloadScreen)
        }
    }

    /**
     * payoffDate on the data must parse as an Int, or toInt throws before any request is made. On
     * success the response is stored and CommisionSuccses is published. Business blocks, multi
     * business blocks and error responses all go to handleBusinessBlock with the server's message
     * code and text.
     */
    fun getCommission(data: MutableLiveData<LoanRepaymentPopulate>?, date: String) {
        if(MockUtils.isMockEnable()) {
            data?.value?.mCommisionResponse = MockRepo.getLoanRepaymentFlowPayOffDate()
            // Mirrors the success path below, so mock runs leave the same state.
            data?.value?.isFirstTimeService14 = false
            mPublisher.onNext(LoanRepaymentOrderState.CommisionSuccses(MockRepo.getLoanRepaymentFlowPayOffDate()))
        }else {
            // Falls back to an empty string when there is no initiation response or it has no
            // indicator id.
            val requestIndicatorId = data?.value?.mPayoffInitiationResponse?.requestIndicatorId ?: ""
            LoanRepaymentNetworkManager.repaymentCommissionCalc(data?.value?.mPaymentAmount,
                data?.value?.mLoanDataSelected?.creditSerialNumber,data?.value?.payoffDate?.toInt(),
                data?.value?.mAction,data?.value?.mPaymentTypeCode, data?.value?.mPaymentChangeCode,
                date, requestIndicatorId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CommisionResponse>() {
                    override fun onSuccessResponse(response: CommisionResponse) {
                        data?.value?.mCommisionResponse = response
                        data?.value?.isFirstTimeService14 = false
                        mPublisher.onNext(LoanRepaymentOrderState.CommisionSuccses(response))
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        handleBusinessBlock(e.messageCode,e.messageText,mPublisher)
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        handleBusinessBlock(e.messageCode,e.messageText,mPublisher)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        handleBusinessBlock(e.messageCode,e.messageText,mPublisher)
                    }
                })?.apply { mBaseCompositeDisposable.add(this) }
        }
    }
    override fun reload(data: MutableLiveData<LoanRepaymentPopulate>?) {
        super.reload(data)
        // Unlike load, this always attempts the undo, whatever the payment type or stored
        // commission.
        getUndo(data)
    }

    /**
     * Under NDL no server call is made and PayoffBackSuccess is published at once. Otherwise it is
     * published only after the REST undo succeeds, and nothing is published if getUndo returns
     * null.
     */
    private fun getUndo(data: MutableLiveData<LoanRepaymentPopulate>?) {

            if (!LoanRepaymentNetworkManager.useNDL) {
                LoanRepaymentNetworkManagerRest.getUndo()
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribeOn(Schedulers.io())
                    ?.subscribeWith(object : BranotecCallback<Any>() {
                        override fun onSuccessResponse(result: Any) {
                            data?.value?.isFirstTimeService14 = true
                            data?.value?.let {
                                // mAction feeds repaymentCommissionCalc and mAction12 feeds
                                // partialTypeRequest, so both restart as "FORWARD" after the undo.
                                it.mAction = "FORWARD"
                                it.mAction12 = "FORWARD"
                            }
                            mPublisher.onNext(LoanRepaymentOrderState.PayoffBackSuccess(data))
                        }
                    })?.apply { mBaseCompositeDisposable.add(this) }
            } else
                mPublisher.onNext(LoanRepaymentOrderState.PayoffBackSuccess(data))
    }
}
