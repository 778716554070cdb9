/*
 * Drives the payoff-approval step of loan repayment and reports each outcome as a
 * LoanRepaymentOrderState event on mPublisher. load either emits a mock response or sends an
 * approval request built from the shared LoanRepaymentPopulate. On success it stores the returned
 * details in the populate and emits success, and all three error callbacks pass the message code
 * and text to handleBusinessBlock. undo and reload both end in PayoffBackSuccess, but undo first
 * calls the undo service unless useNDL is set, and does nothing in mock mode. Network results are
 * observed on the main thread, so emissions and writes to the populate happen there.
 */
package com.dravevex.features.loanRepayment.viewModels

import androidx.lifecycle.MutableLiveData
import com.dravevex.features.loanRepayment.model.LoanRepaymentPopulate
import com.dravevex.features.loanRepayment.utilities.handleBusinessBlock
import com.dravevex.utills.mock.MockRepo
import com.ralraro.network.repayment.LoanRepaymentNetworkManager
import com.ralraro.network.repayment.LoanRepaymentNetworkManagerRest
import com.ralraro.requests.repayment.PayOffApprovalBody
import com.ralraro.response.repayment.LoanRepaymentDetailsResponse
import com.melnovan.MockUtils
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class  LoanRepaymentFlowDetailsVM : BaseViewModelFlow<LoanRepaymentPopulate>() {
    /**
     * A PublishSubject delivers only events emitted after subscription, so the screen must
     * subscribe before load, undo or reload runs or it misses the state.
     */
    val mPublisher = PublishSubject.create<LoanRepaymentOrderState>()

    override fun load(data: MutableLiveData<LoanRepaymentPopulate>) {
        // In mock mode the canned response is emitted directly, with no network call and nothing
        // written into data.
        if (MockUtils.isMockEnable()){
            val response = MockRepo.getLoanRepaymentFlowDetails()
            mPublisher.onNext(LoanRepaymentOrderState.SuccessPayoffApprovalRequest(response))

        } else {
            // The call is added to the base composite disposable so it is disposed with the view
            // model; a missing request indicator id is sent as an empty string.
            mBaseCompositeDisposable.add(
                LoanRepaymentNetworkManager.repaymentApprove(
                    data?.value?.mPayoffInitiationResponse?.requestIndicatorId ?: "",
                    PayOffApprovalBody(
                        data?.value?.mPaymentAmount.toString(),
                        data?.value?.mPaymentTypeCode?.toInt(),
                        data?.value?.mPaymentChangeCode,
                        data?.value?.payoffDate.toString()
                    )
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<LoanRepaymentDetailsResponse>() {
                        override fun onSuccessResponse(response: LoanRepaymentDetailsResponse) {

                            // report the approved payoff to DWH; the result is ignored
                            mBaseCompositeDisposable.add(
                                LoanRepaymentNetworkManagerRest
                                    .reportDwh(
                                        3,
                                        4,
                                        null,
                                        null,
                                        null,
                                        null,
                                        response.prepaymentCommissionAmt,
                                        319,
                                        null,
                                        null,
                                        response.creditSerialNumber ,
                                        null,
                                        response.creditCurrencyCode.toString()
                                    )
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribeWith(object : BranotecCallback<Any>() {
                                        override fun onGeneralError() {

                                        }

                                        override fun onSuccessResponse(response: Any) {

                                        }
                                    })
                            )

                             // The response is stored before emitting, so observers that read the
                             // populate on SuccessPayoffApprovalRequest already find the details
                             // set.
                             data?.value?.mLoanRepaymentDetailsResponse =   response
                            mPublisher.onNext(LoanRepaymentOrderState.SuccessPayoffApprovalRequest(response))
                        }



                        // Business blocks, multi business blocks and error responses are all
                        // handled the same way: the code and text go to handleBusinessBlock
                        // together with mPublisher.
                        override fun onBusinessBlock(exception: BranotecException) {
                            val errorCode = exception.messageCode
                            val errorMessage = exception.messageText
                            handleBusinessBlock(errorCode,errorMessage,mPublisher)

                        }

                        override fun onMultiBusinessBlock(errorException: BranotecException) {
                            val errorCode = errorException.messageCode
                            val errorMessage = errorException.messageText
                            handleBusinessBlock(errorCode,errorMessage,mPublisher)
                        }

                        override fun onErrorResponse(exception: BranotecException) {
                            val errorCode = exception.messageCode
                            val errorMessage = exception.messageText
                            handleBusinessBlock(errorCode,errorMessage,mPublisher)
                        }

                    })
            )
        }
    }


    /**
     * Acts only when mock mode is off. With useNDL set, PayoffBackSuccess is emitted at once
     * without calling the undo service.
     */
    fun undo(data: MutableLiveData<LoanRepaymentPopulate>?){
        if (!MockUtils.isMockEnable()){
            if (!LoanRepaymentNetworkManager.useNDL){
                mBaseCompositeDisposable.add(
                    LoanRepaymentNetworkManagerRest.getUndo()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallback<Any>() {
                            // After a successful undo, the flow flags are reset for moving forward
                            // again before observers are told; if data or its value is null, the
                            // writes are skipped but the event is still sent.
                            override fun onSuccessResponse(response: Any) {
                                data?.value?.isFirstTimeService14 = true
                                data?.value?.mAction = "FORWARD"
                                data?.value?.mAction12 = "FORWARD"
                                mPublisher.onNext(LoanRepaymentOrderState.PayoffBackSuccess(data))                            }
                        })
                )
            }else {
                mPublisher.onNext(LoanRepaymentOrderState.PayoffBackSuccess(data))
            }
        }
    }

    /**
     * Emits PayoffBackSuccess after the base reload with no condition, unlike undo.
     */
    override fun reload(data: MutableLiveData<LoanRepaymentPopulate>?) {
        super.reload(data)

        mPublisher.onNext(LoanRepaymentOrderState.PayoffBackSuccess(data))
    }


}
