/*
 * Requests the partial-repayment type result for the loan repayment flow and publishes it as a
 * LoanRepaymentOrderState on mPublisher. load uses one of three sources: mock data, a response
 * built locally from the initiation response's change code when LoanRepaymentNetworkManager.useNDL
 * is set, or a REST call. The REST result and the locally built response are both stored on the
 * shared LoanRepaymentPopulate. reload runs the base reload and then publishes an undo state that
 * carries the same data.
 */
package com.dravevex.features.loanRepayment.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.loanRepayment.model.LoanRepaymentPopulate
import com.dravevex.utills.mock.MockRepo
import com.ralraro.network.repayment.LoanRepaymentNetworkManager
import com.ralraro.network.repayment.LoanRepaymentNetworkManagerRest
import com.ralraro.response.repayment.PartialRepaymentResponse
import com.melnovan.MockUtils
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class LoanRepaymentFlowPartialTypeVM : BaseViewModelFlow<LoanRepaymentPopulate>() {
    /**
     * Hot subject: states emitted before a subscriber attaches are not replayed, so the observer
     * must subscribe before load or reload runs.
     */
    val mPublisher: PublishSubject<LoanRepaymentOrderState> = PublishSubject.create()

    override fun load(data: MutableLiveData<LoanRepaymentPopulate>) {
        if(MockUtils.isMockEnable()){
            mPublisher.onNext(LoanRepaymentOrderState.SuccessPartialTypeRequest(MockRepo.getLoanRepaymentFlowPartialType()))
        }else{
            // Prefers the amount the user entered; when that is null it falls back to the string
            // form of the minimum payoff amount, e.g. a null mPaymentAmount and a
            // minPayoffPaymentAmt of 500 give "500". Only the REST branch uses it.
            var amount = data?.value?.mPaymentAmount ?: data?.value?.mPayoffInitiationResponse?.minPayoffPaymentAmt?.toString()
            if(LoanRepaymentNetworkManager.useNDL && !MockUtils.isMockEnable()){
                // If the initiation response or its change code is null, nothing is stored or
                // published.
                val response = data?.value?.mPayoffInitiationResponse
                // Build the partial response locally from the change code of the initiation response
                response?.payoffChangeCode?.let { payOffChangeCode ->
                    data?.value?.mPartialRepaymentResponse = PartialRepaymentResponse(payoffChangeCode = payOffChangeCode)
                    mPublisher.onNext(LoanRepaymentOrderState.SuccessPartialTypeRequest(
                        PartialRepaymentResponse(payoffChangeCode = payOffChangeCode)
                    ))
                }
            }else{
                // The request runs on the IO scheduler and the callback on the main thread; the
                // subscription is added to mBaseCompositeDisposable.
                LoanRepaymentNetworkManagerRest.partialTypeRequest(amount, data?.value?.mPaymentTypeCode, data?.value?.mAction12)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<PartialRepaymentResponse>() {
                        override fun onSuccessResponse(response: PartialRepaymentResponse) {
                            data?.value?.mPartialRepaymentResponse = response
                            mPublisher.onNext(LoanRepaymentOrderState.SuccessPartialTypeRequest(response))
                        }
                    })
                    ?.apply { mBaseCompositeDisposable.add(this) }
            }
        }
    }

    override fun reload(data: MutableLiveData<LoanRepaymentPopulate>?) {
        super.reload(data)
        // Published only after the base reload has run.
        mPublisher.onNext(LoanRepaymentOrderState.UndoSuccses(data))
    }
}
