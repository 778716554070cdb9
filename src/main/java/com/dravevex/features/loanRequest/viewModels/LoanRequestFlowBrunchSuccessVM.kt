/*
 * Loads the loan agreement PDF and sends a report for the branch loan success screen. getPdf reads
 * a URL from the shared LoanRequestPopulate live data and decodes and trims it. It then fetches
 * the PDF through the repository, stores the returned data back on the same object and emits
 * SuccessPdfAgreement on mPublisher. reportDwh passes its thirteen values to repo.reportToDwh and
 * ignores the outcome. Both requests run on the io scheduler, deliver callbacks on the main thread
 * and are held in the base class's composite disposable.
 */
package com.dravevex.features.loanRequest.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepository
import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepositoryImpl
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.ralraro.response.common.GeneralPdfResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class LoanRequestFlowBrunchSuccessVM : BaseViewModelFlow<LoanRequestPopulate>() {
    private val repo: LoanRequestRepository = LoanRequestRepositoryImpl
    /**
     * A PublishSubject only reaches subscribers present when onNext is called, so the screen must
     * subscribe before getPdf completes or the PDF state is lost.
     */
    val mPublisher = PublishSubject.create<LoanRequestOrderState?>()

    /**
     * Empty on purpose: this step loads nothing up front, and getPdf is called explicitly instead.
     */
    override fun load(data: MutableLiveData<LoanRequestPopulate>) {}

    fun getPdf(data: MutableLiveData<LoanRequestPopulate>?) {
        // Percent-escapes are decoded with UTF-8 first, so the 16-character cut below counts
        // decoded characters; for example, "%2F" counts as one "/" rather than three characters.
        val urlEncode = URLDecoder.decode(data?.value?.mImplementLoanResponse?.metadata?.attributes?.pdfRestUrlMetadata?.url, StandardCharsets.UTF_8.name())
        // strip the 16-character prefix of the decoded url
        val resourceUrlWithGCH = urlEncode.drop(16)
        mBaseCompositeDisposable.add(repo.getPdf(resourceUrlWithGCH)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                    override fun onSuccessResponse(t: GeneralPdfResponse) {
                        // The field is changed in place on the current LiveData value without
                        // setValue, so observers of data are not notified; the emitted state is
                        // the only signal.
                        data?.value?.pdfData = t.data
                        mPublisher.onNext(LoanRequestOrderState.SuccessPdfAgreement(t))
                    }
                })
        )
    }

    /**
     * True only when at least one result exists and every result equals expectedResult; an empty
     * array gives false.
     */
    fun grantedPermissions(grantResults: IntArray, expectedResult: Int) = grantResults.isNotEmpty() && grantResults.all { it == expectedResult }

    fun reportDwh(
        actionId: Int?,
        taskId: Int?,
        detailsScreenId: Int?,
        subActionId: Int?,
        screenNameDetails: String?,
        userNumForNikol: Int?,
        subActionName: String?,
        creditProductID: Int?,
        userNumber: Int?,
        screenName: String?,
        optionID: Int?,
        activityId: Int?,
        branchNum: String?
    ) {
        // Both the success and the general-error handlers are empty, so no state is emitted either
        // way and nothing on screen waits for this report.
        mBaseCompositeDisposable.add(repo.reportToDwh(
            actionId,
            taskId,
            detailsScreenId,
            subActionId,
            screenNameDetails,
            userNumForNikol,
            subActionName,
            creditProductID,
            userNumber,
            screenName,
            optionID,
            activityId,
            branchNum
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    override fun onSuccessResponse(t: Any) {

                    }

                    override fun onGeneralError() {

                    }
                })
        )
    }

}
