/*
 * Runs the loan-request approval flow for a screen whose state is a LoanRequestPopulate held in
 * LiveData. load picks one of three paths from flags on that object and calls the repository on an
 * IO thread. It writes each response back into the same object on the main thread and reports
 * results as LoanRequestOrderState events on mPublisher. When mAllowanceExistenceCode is 1, the
 * approval event waits until saveSocialSecurityIncome succeeds. saveRequest reads the
 * BrunchApprovalResponse that the status path stores, so it sends an empty amount and a "0" date
 * unless that path ran first.
 */
package com.dravevex.features.loanRequest.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepository
import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepositoryImpl
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.utills.CreditTimeUtils
import com.ralraro.response.loan.BrunchApprovalResponse
import com.ralraro.response.loan.ImplementLoanResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class LoanRequestFlowDetailsVM : BaseViewModelFlow<LoanRequestPopulate>() {

    private val repo: LoanRequestRepository = LoanRequestRepositoryImpl

    /**
     * A PublishSubject does not replay, so observers get only the events emitted after they
     * subscribe and should subscribe before load runs.
     */
    val mPublisher: PublishSubject<LoanRequestOrderState> = PublishSubject.create()

    override fun load(data: MutableLiveData<LoanRequestPopulate>) {
        // The branches are checked in order and only the first true flag runs. A populate object
        // with both mFromStatus and mFromCalculator set takes only the status path.
        when {
            data?.value?.mFromStatus == true ->
                mBaseCompositeDisposable.add(
                        repo.performLoanRequest("update", "multiChannelLoans")
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribeWith(object : BranotecCallback<BrunchApprovalResponse>() {
                                    override fun onSuccessResponse(t: BrunchApprovalResponse) {
                                        // This response is kept so that saveRequest can later read
                                        // its paymentAmount and requestedPaymentDate.
                                        data.value?.mBrunchApprovalResponse = t
                                        mPublisher.onNext(LoanRequestOrderState.BrunchApprovalSuccess(t))
                                    }
                                }))
            data?.value?.isFromQuestionnaire == true -> {
                data.value?.apply {
                    // This makes no network call and reuses the response stored by an earlier
                    // calculator or save call. A null mAllowanceExistenceCode also publishes
                    // directly.
                    if (mAllowanceExistenceCode != 1) mPublisher.onNext(LoanRequestOrderState.SuccessApprovalInit(mImplementLoanResponse))
                    else saveSocialSecurityIncome(mImplementLoanResponse)

                }
            }
            data?.value?.mFromCalculator == true -> {

                mBaseCompositeDisposable.add(
                        repo.approveLoanRequest(data.value?.mCreditOfferId ?: "", "update", "true", "2", "multiChannelLoans", data.value?.mActualRequestAmount
                                ?: "", data.value?.firstPaymentDate?.let { CreditTimeUtils().convertDateToInt(it, "dd.MM.yy", "yyyyMMdd").toString() }
                                ?: "0")
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribeWith(object : BranotecCallback<ImplementLoanResponse>() {
                                    override fun onSuccessResponse(t: ImplementLoanResponse) {
                                        // This branch runs only when mFromCalculator was true, so
                                        // this normally sets mFromStatus to false.
                                        data.value?.mFromStatus = data.value?.mFromCalculator != true
                                        data.value?.mImplementLoanResponse = t
                                        // A code of exactly 1 routes through
                                        // saveSocialSecurityIncome, which publishes
                                        // SuccessApprovalInit only after its own call succeeds.
                                        // Any other value, null included, publishes at once.
                                        if (data.value?.mAllowanceExistenceCode != 1) {
                                            mPublisher.onNext(LoanRequestOrderState.SuccessApprovalInit(t))
                                        } else {
                                            saveSocialSecurityIncome(t)
                                        }
                                    }
                                }))
            }
        }
    }

    override fun reload(data: MutableLiveData<LoanRequestPopulate>?) {
        // A null LiveData does nothing. Otherwise the same flag checks run again, so the
        // repository call for the matching path is repeated.
        data?.let { load(it) }
    }

    /**
     * Amount and date come from the stored branch-approval response rather than from the
     * populate's own fields.
     */
    fun saveRequest(data: MutableLiveData<LoanRequestPopulate>?) {
        mBaseCompositeDisposable.add(
                repo.approveLoanRequest(data?.value?.mCreditOfferId
                        ?: "", "update", "true", "2", "multiChannelLoans", data?.value?.mBrunchApprovalResponse?.paymentAmount
                        ?: "", data?.value?.mBrunchApprovalResponse?.requestedPaymentDate ?: "0")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallback<ImplementLoanResponse>() {
                            override fun onSuccessResponse(t: ImplementLoanResponse) {
                                data?.value?.apply {
                                    // The flag is recomputed from mFromCalculator: true there
                                    // gives false here, and false or null gives true.
                                    mFromStatus = data.value?.mFromCalculator != true
                                    mImplementLoanResponse = t
                                }
                                if (data?.value?.mAllowanceExistenceCode != 1) {
                                    mPublisher.onNext(LoanRequestOrderState.SuccessApprovalInit(t))
                                } else {
                                    saveSocialSecurityIncome(t)
                                }
                            }
                        }))
    }

    fun reportDwh(creditOfferedAmount: Int?, creditNominalDuration: Int?, creditNominalPaymentAmount: Int?, creditLoanType: Int?, creditLoanDestination: String?, creditSumPaymentAmount: Int?, creditRequestBenchmark: String?, creditLoanGroup: Int?, creditErrorCode: Int?, reqServiceFunctionCode: String?,
                  creditChannelCode: Int?, creditExecChannelCode: Int?, requestExtractingWay: String?) {
        mBaseCompositeDisposable.add(
                repo.reportToDwh(creditOfferedAmount, creditNominalDuration, creditNominalPaymentAmount, creditLoanType, creditLoanDestination, creditSumPaymentAmount, creditRequestBenchmark, creditLoanGroup, creditErrorCode, reqServiceFunctionCode, creditChannelCode, creditExecChannelCode, requestExtractingWay)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallback<Any>() {
                            // Overridden with an empty body, so a general error causes no reaction
                            // from this view model.
                            override fun onGeneralError() {
                            }

                            override fun onSuccessResponse(t: Any) {
                            }
                        })
        )
    }

    /**
     * Each field is passed through toString on a nullable value, so a null response or a null
     * field sends the text "null". Success publishes the response that was passed in, not the body
     * of this call.
     */
    fun saveSocialSecurityIncome(implementLoanResponse: ImplementLoanResponse?) {
        mBaseCompositeDisposable.add(
                repo.saveSocialSecurityIncome(implementLoanResponse?.unitedCreditTypeCode.toString(), implementLoanResponse?.creditSerialNumber.toString(), implementLoanResponse?.secondarySymbolization.toString())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallback<Any>() {
                            override fun onSuccessResponse(t: Any) {
                                mPublisher.onNext(LoanRequestOrderState.SuccessApprovalInit(implementLoanResponse))
                            }
                        }))
    }

}
