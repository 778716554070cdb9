/*
 * View model for the amount step. load() does nothing, so entering the step issues no request. Its
 * single action is reportDwh, which passes thirteen nullable fields straight to the repository's
 * reportToDwh. That call runs on the io scheduler and is observed on the main thread. Both its
 * success and its general error are discarded, and its subscription is kept in
 * mBaseCompositeDisposable.
 */
package com.dravevex.features.loanRequest.viewModels

import androidx.lifecycle.MutableLiveData
import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepository
import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepositoryImpl
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class LoanRequestFlowAmountVM : BaseViewModelFlow<LoanRequestPopulate>() {

    val mPublisher = PublishSubject.create<LoanRequestOrderState>()
    private val repo:LoanRequestRepository = LoanRequestRepositoryImpl

    override fun load(data: MutableLiveData<LoanRequestPopulate>) {

    }
    fun reportDwh(
        alternativeRiskTingCode: Int?,
        dwhSubjectCode: Int?,
        errorHandlingStepCode: Int?,
        errorHandlingStepUseCode: Int?,
        contentValueDescription: String?,
        appContextReferenceUsageCode: Int?,
        appContextValueDescription: String?,
        bankErrorHandlingReferenceUsageCode: Int?,
        errorBankCode: Int?,
        errorBankDescription: String?,
        errorHandlingInitProcessCode: Int?,
        inputSequenceUseCode: Int?,
        fieldName: String?
    ) {
       // The arguments are passed through in the same order as received, so the parameter order
       // must match reportToDwh.
       repo.reportToDwh(
            alternativeRiskTingCode,
            dwhSubjectCode,
            errorHandlingStepCode,
            errorHandlingStepUseCode,
            contentValueDescription,
            appContextReferenceUsageCode,
            appContextValueDescription,
            bankErrorHandlingReferenceUsageCode,
            errorBankCode,
            errorBankDescription,
            errorHandlingInitProcessCode,
            inputSequenceUseCode,
            fieldName
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(t: Any) {

                }
                // An empty override, so a failed report raises nothing in the amount step.
                override fun onGeneralError() {

                }
            }).also {
                // The subscription is kept in the shared disposable container, alongside the view
                // model's other subscriptions.
                mBaseCompositeDisposable.add(it)
            }
    }
}
