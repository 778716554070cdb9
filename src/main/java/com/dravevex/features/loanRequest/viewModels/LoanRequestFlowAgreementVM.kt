/*
 * View model for the agreement step. load() picks a PDF url from one of two responses held in the
 * shared populate object, URL-decodes it and fetches the agreement document. For a moment loan it
 * goes through an approve-and-get call; otherwise it fetches the document directly. The result is
 * stored back on the populate object and announced on mPublisher. saveLoanRequest submits the
 * branch loan request and publishes SaveCreditSuccess. Every call subscribes on the io scheduler,
 * delivers on the main thread, and is added to mBaseCompositeDisposable.
 */
package com.dravevex.features.loanRequest.viewModels

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepository
import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepositoryImpl
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.CheckLoanResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class LoanRequestFlowAgreementVM : BaseViewModelFlow<LoanRequestPopulate>() {

    private val repo: LoanRequestRepository = LoanRequestRepositoryImpl
    /**
     * A PublishSubject does not replay, so only observers subscribed before a request completes
     * receive its state.
     */
    val mPublisher = PublishSubject.create<LoanRequestOrderState>()

    override fun load(data: MutableLiveData<LoanRequestPopulate>) {
        // The url defaults to the one in the implement-loan response.
        var url = data?.value?.run {
            mImplementLoanResponse?.metadata?.attributes?.pdfRestUrlMetadata?.url
        }
        // When the selected suggestion's request type code is 1, the url is taken from the
        // loan-request response instead.
        if (data?.value?.mSuggestionSelected?.creditRequestTypeCode == 1)
            url =  data.value?.run {
                mLoanRequestResponse?.metadata?.attributes?.pdfRestUrlMetadata?.url
            }

        // A null or empty url skips decoding and is passed to the repository unchanged.
        if (!TextUtils.isEmpty(url)) {
            // the decoded url carries a 16-character prefix that is not part of the document path
            url = URLDecoder.decode(url, StandardCharsets.UTF_8.name()).drop(16)

        }
        if (data?.value?.isMomentLoan == true) {
            // Missing offer id and allowance code are sent as "" and 0.
            repo.approveMomentLoanAndGetDoc(
                url,
                data.value?.mCreditOfferId ?: "",
                data.value?.mAllowanceExistenceCode ?: 0
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                    override fun onSuccessResponse(t: GeneralPdfResponse) {
                        // pdfData is written before the state is published, so a subscriber
                        // reading the populate object already sees the document.
                        data?.value?.pdfData = t.data
                        mPublisher.onNext(LoanRequestOrderState.SuccessPdfAgreement(t))
                    }

                }).also {
                    mBaseCompositeDisposable.add(it)
                }
        } else {
            repo.getDoc(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                    override fun onSuccessResponse(t: GeneralPdfResponse) {
                        data?.value?.pdfData = t.data
                        mPublisher.onNext(LoanRequestOrderState.SuccessPdfAgreement(t))
                    }

                }).also {
                    mBaseCompositeDisposable.add(it)
                }
        }
    }

    /**
     * Only the offer id and product id come from the populate object, and a null data or value
     * sends them as empty strings. Every other argument is fixed.
     */
    fun saveLoanRequest(data: MutableLiveData<LoanRequestPopulate>?) {
        repo.submitBranchLoanRequest(
            data?.value?.mCreditOfferId ?: "",
            true,
            "create",
            "true",
            "3",
            "multiChannelLoans",
            false, "", "", "",
            data?.value?.mCreditProductId ?: "",
            true
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CheckLoanResponse>() {
                override fun onSuccessResponse(loanResponse: CheckLoanResponse) {
                    mPublisher.onNext(LoanRequestOrderState.SaveCreditSuccess(loanResponse))
                }
            }).also {
                mBaseCompositeDisposable.add(it)
            }
    }

    /**
     * Returns true only if the array is non-empty and every entry equals permissionGranted. For
     * example, with permissionGranted 0, the array [0, 0] gives true, [0, -1] gives false, and []
     * gives false.
     */
    fun grantedPermissions(grantedResults: IntArray, permissionGranted: Int): Boolean {

        if (grantedResults.isEmpty()) return false

        for (i in 0..grantedResults.size - 1) {
            if (grantedResults[i] != permissionGranted) {
                return false
            }
        }
        return true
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
       // Forwards every argument unchanged, nulls included.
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
                // Success is ignored, so reporting has no visible effect on the flow.
                override fun onSuccessResponse(t: Any) {

                }
                // Overridden with an empty body, so a general error in this report gets no
                // reaction here.
                override fun onGeneralError() {

                }
            }).also {
                mBaseCompositeDisposable.add(it)
            }
    }
}
