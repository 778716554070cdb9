/*
 * Runs the moment-loan request step. load marks the shared LoanRequestPopulate as a moment loan,
 * sends its collected fields to the repository's moment-loan check on an IO thread, stores the
 * response back into the same populate object and emits ApproveCreditSuccess on mPublisher on the
 * main thread. reload skips the network and re-emits the stored response. resetFlow and reportDwh
 * fire repository calls whose results are ignored, and every subscription is collected in
 * mBaseCompositeDisposable.
 */
package com.dravevex.features.loanRequest.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepository
import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepositoryImpl
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.utills.CreditTimeUtils
import com.ralraro.response.loan.LoanRequestResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class LoanRequestFlowMomentDetailsVM : BaseViewModelFlow<LoanRequestPopulate>() {

    private val repo: LoanRequestRepository = LoanRequestRepositoryImpl
    /**
     * A PublishSubject delivers only events emitted after subscription, so the screen must
     * subscribe before load or reload runs or it misses the state.
     */
    val mPublisher: PublishSubject<LoanRequestOrderState> = PublishSubject.create()

    override fun reload(data: MutableLiveData<LoanRequestPopulate>?) {
        // If load never succeeded, no response is stored, and the emitted ApproveCreditSuccess
        // carries null.
        val mLoanRequestResponse: LoanRequestResponse? = data?.getValue()?.mLoanRequestResponse
        mPublisher.onNext(LoanRequestOrderState.ApproveCreditSuccess(mLoanRequestResponse))
    }

    override fun load(data: MutableLiveData<LoanRequestPopulate>) {

        // The flag is set on the shared object before the request, so it stays set even if the
        // check fails.
        data?.getValue()?.isMomentLoan = true

        // The date is reformatted from day.month.two-digit-year into year-month-day digits; a
        // missing date stays null here.
        var firstPaymentDate: String? =
            data?.getValue()?.firstPaymentDate?.let { CreditTimeUtils().convertDateToInt(it,"dd.MM.yy","yyyyMMdd").toString()}

        // Missing fields become empty strings, so the repository always receives non-null values
        // for these six arguments.
        var mCreditOfferId: String = data?.getValue()?.mCreditOfferId ?: ""
        var mCreditProductId: String = data?.getValue()?.mCreditProductId ?: ""
        var mLoanPurposeId: String = data?.getValue()?.mGoalSelected?.loanPurpose?.toString() ?: ""
        var  mLoanRequestedPurposeDescription: String = data?.getValue()?.mLoanRequestedPurposeDescription ?: ""
        var  mActualRequestAmount: String = data?.getValue()?.mActualRequestAmount ?: ""
        var  mRequestedLoanPeriod: String=  data?.getValue()?.requestedLoanPeriod ?: ""

        // Without a first payment date, "1" is sent in its place
        val checkMomentRequest = repo.checkMomentLoanRequest(
            "true", "2",
            mCreditOfferId,
            mCreditProductId,mLoanPurposeId,mLoanRequestedPurposeDescription,
            mActualRequestAmount,mRequestedLoanPeriod, firstPaymentDate ?: "1"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<LoanRequestResponse>() {
                override fun onSuccessResponse(loanRequestResponse: LoanRequestResponse) {
                    // This mutates the object held by the LiveData instead of calling setValue, so
                    // LiveData observers are not notified; reload later reads this stored
                    // response.
                    data?.getValue()?.mLoanRequestResponse = loanRequestResponse
                    mPublisher.onNext(LoanRequestOrderState.ApproveCreditSuccess(loanRequestResponse))
                }
            })
        mBaseCompositeDisposable.add(checkMomentRequest)
    }

    fun resetFlow(data: LoanRequestPopulate?){

        // If data is null, the product id is passed as null.
        val resetFlow = repo.resetMomentFlow("1",data?.mCreditProductId).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
            })
        mBaseCompositeDisposable.add(resetFlow)

    }


    fun reportDwh(
        loanProductExternalType: Int?,
        loanProductId: Int?,
        entryPoint: Int?,
        connectedTrigger: Int?,
        userAction: String?,
        screenName: Int?,
        productAction: String?,
        eligibilityFinishFlag: Int?,
        eligibilitySuccessFlag: Int?,
        eligibilityFailureReason: String?,
        applicationStatus: Int?,
        idExternalApplication: Int?,
        url: String?) {

        val dwh = repo.reportToDwh(loanProductExternalType,
            loanProductId,
            entryPoint,
            connectedTrigger,
            userAction,
            screenName,
            productAction,
            eligibilityFinishFlag,
            eligibilitySuccessFlag,
            eligibilityFailureReason,
            applicationStatus,
            idExternalApplication,
            url).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>(){
                // Both callbacks are empty, so the report's result and any general error are
                // dropped.
                override fun onSuccessResponse(t: Any) {}

                override fun onGeneralError() {}
            })
        mBaseCompositeDisposable.add(dwh)
    }

}
