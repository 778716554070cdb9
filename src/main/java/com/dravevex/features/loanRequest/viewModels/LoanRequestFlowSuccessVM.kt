/*
 * Submits the user's chosen loan request, fetches the agreement PDF and forwards analytics events,
 * publishing results to the screen through mPublisher. All data is read from and written back into
 * the shared LoanRequestPopulate LiveData value. The credit request type code of the selected
 * suggestion picks both the submit endpoint in load and the response that supplies the PDF URL in
 * getPdf. Every request is subscribed on the io scheduler, delivered on the main thread and added
 * to mBaseCompositeDisposable.
 */
package com.dravevex.features.loanRequest.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepository
import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepositoryImpl
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.utills.CreditTimeUtils
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.FinalApprovalResponse
import com.ralraro.response.loan.LoanRequestApproveResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class LoanRequestFlowSuccessVM : BaseViewModelFlow<LoanRequestPopulate>() {

    /**
     * The repository is an object, so every instance of this view model uses the same repository.
     */
    private val repo: LoanRequestRepository = LoanRequestRepositoryImpl

    /**
     * A PublishSubject replays nothing, so observers get only the states emitted after they
     * subscribe.
     */
    val mPublisher: PublishSubject<LoanRequestOrderState> = PublishSubject.create()


    override fun load(data: MutableLiveData<LoanRequestPopulate>) {
        // Stays null when firstPaymentDate is null; the submit call below then sends "1" in its
        // place.
        val convertedDate = data?.value?.firstPaymentDate?.let {
            CreditTimeUtils().convertDateToInt(
                it,"dd.MM.yy","yyyyMMdd").toString()
        }

        // Type code 1 goes to submitMomentLoanRequest, which carries amount, purpose, period and
        // first payment date. Any other code, or a missing suggestion, goes to submitLoanRequest
        // with only offer and product ids.
        if(data?.value?.mSuggestionSelected?.creditRequestTypeCode == 1 )
        {
            repo.submitMomentLoanRequest(
                data?.value?.mCreditOfferId ?: "",
                data?.value?.mApproveIndication ?: true,
                "true",
                "3",
                data?.value?.mCreditProductId ?: "",
                data?.value?.mGoalSelected?.loanPurpose?.toString() ?: "",
                data?.value?.mActualRequestAmount ?: "",
                data?.value?.mLoanRequestedPurposeDescription ?: "",
                data?.value?.requestedLoanPeriod ?: "",
                convertedDate  ?: "1"
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<LoanRequestApproveResponse>() {
                    override fun onSuccessResponse(t: LoanRequestApproveResponse) {
                        // The response is stored before the state is emitted, so an observer
                        // reacting to SuccessCreditSuccess already finds it in the LiveData value.
                        data?.value?.mLoanRequestApproveResponse = t
                        mPublisher.onNext(LoanRequestOrderState.SuccessCreditSuccess(t))
                    }

                }).also {
                    mBaseCompositeDisposable.add(it)
                }
        }
        else{
            repo.submitLoanRequest(
                data?.value?.mCreditOfferId ?: "",
                data?.value?.mApproveIndication ?: true,
                "update",
                "true",
                "3",
                "multiChannelLoans",
                data?.value?.mCreditProductId ?: ""
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<FinalApprovalResponse>() {
                    override fun onSuccessResponse(t: FinalApprovalResponse) {
                        // The response is stored first, so it is readable when FastApprovalSuccess
                        // reaches observers.
                        data?.value?.mFinalApprovalResponse = t
                        mPublisher.onNext(LoanRequestOrderState.FastApprovalSuccess(t))
                    }

                }).also {
                    mBaseCompositeDisposable.add(it)
                }
        }
    }

    /**
     * True only when the array is non-empty and every entry equals grantedValue. With grantedValue
     * 0, [0, 0] gives true, [0, -1] gives false and [] gives false.
     */
    fun grantedPermissions(grantResults: IntArray, grantedValue: Int): Boolean {
        return if (grantResults.isNotEmpty()) {
            !grantResults.any { grantResult ->
                grantResult != grantedValue
            }
        } else {
            false
        }
    }

    fun getPdf(data: MutableLiveData<LoanRequestPopulate>?) {
        // InitPdfAgreement is emitted before the URL is built or any request starts.
        mPublisher.onNext(LoanRequestOrderState.InitPdfAgreement())
        // The URL source follows the type code used in load. Code 1 reads mLoanRequestResponse,
        // any other reads mImplementLoanResponse. The chosen URL is UTF-8 decoded and its first 16
        // characters are dropped. A 10-character URL becomes an empty string.
        val url = if(data?.value?.mSuggestionSelected?.creditRequestTypeCode == 1 ){
            data?.value?.mLoanRequestResponse?.metadata?.attributes?.pdfRestUrlMetadata?.url
        }else{
            data?.value?.mImplementLoanResponse?.metadata?.attributes?.pdfRestUrlMetadata?.url
        }?.let { URLDecoder.decode(it, StandardCharsets.UTF_8.name()) }?.drop(16)

        // A null url still reaches getDoc. If getDoc returns null, nothing is subscribed and no
        // SuccessPdfAgreement follows the InitPdfAgreement already sent.
        repo.getDoc(url)?.observeOn(AndroidSchedulers.mainThread())?.subscribeOn(Schedulers.io())
            ?.subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {

                override fun onSuccessResponse(t: GeneralPdfResponse) {
                    // pdfData is written before SuccessPdfAgreement is emitted, so observers can
                    // read it straight away.
                    data?.value?.pdfData = t.data
                    mPublisher.onNext(LoanRequestOrderState.SuccessPdfAgreement(t))
                }

            })?.also {
                mBaseCompositeDisposable.add(it)
            }
    }

    /**
     * Passes every argument unchanged to reportToDwh. The empty success and error handlers ignore
     * the outcome, so a failed report emits nothing and leaves no trace in the data.
     */
    fun reportDwh(
        event_id: Int?,
        app_session_id: Int?,
        screen_id: Int?,
        screen_order: Int?,
        btn_id: String?,
        action_code: Int?,
        btn_text:String?,
        opportunity_id:Int?,
        category_id:Int?,
        category_name:String?,
        subcategory_id:Int?,
        subcategory_name:Int?,
        suggestion_id:String?
    ) {
        repo.reportToDwh(
            event_id,
            app_session_id,
            screen_id,
            screen_order,
            btn_id,
            action_code,
            btn_text,
            opportunity_id,
            category_id,
            category_name,
            subcategory_id,
            subcategory_name,
            suggestion_id
        )?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(t: Any) {
                }

                override fun onGeneralError() {
                }
            })?.also {
                mBaseCompositeDisposable.add(it)
            }
    }

}
