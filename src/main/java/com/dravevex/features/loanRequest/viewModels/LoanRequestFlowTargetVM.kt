/*
 * Runs the network calls of a loan-request flow through a repository and shares their results in
 * two ways: it writes them into the LoanRequestPopulate held by the caller's MutableLiveData, and
 * it emits LoanRequestOrderState events on mPublisher. Each call does its work on the io
 * scheduler, delivers its callbacks on the Android main thread and adds its subscription to
 * mBaseCompositeDisposable. The calls depend on one another through that shared object.
 * consentTypeRequest or initAgreementDialog must store pdfUrl before getPdf reads it.
 * initAgreementDialog fills the credits and existing events in mConsentData that saveConsent and
 * saveConsentWithOutConsentType send.
 */
package com.dravevex.features.loanRequest.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepository
import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepositoryImpl
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.ralraro.requests.leagalInforamtionLoan.CreditConsentRequest
import com.ralraro.response.common.ChanaConsentTypeResponse
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.CreditAgreementInitResponse
import com.ralraro.response.loan.CreditLobbyProductGoals
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class LoanRequestFlowTargetVM : BaseViewModelFlow<LoanRequestPopulate>() {


    /**
     * As a PublishSubject, this passes on only the events emitted after an observer subscribes, so
     * the screen must subscribe before starting any request below or it will miss that result.
     */
    val mPublisher = PublishSubject.create<LoanRequestOrderState>()

    companion object {
        // Product id sent by consentTypeRequest, both consent saves and the getConsentType call
        // chained in saveConsent.
        const val CREDIT_PRODUCT_ID = "99998"
    }

    //region Controlers
    private val repo: LoanRequestRepository = LoanRequestRepositoryImpl

    /**
     * The body is empty, so nothing is fetched here; each request is started by calling one of the
     * methods below.
     */
    override fun load(data: MutableLiveData<LoanRequestPopulate>) {
    }

    //endregion Controlers

    //region Data Calls
    fun getShimmerItemList(): ArrayList<CreditLobbyProductGoals> {
        // Builds a new list of eight default-constructed items on each call, so a caller can
        // change it without affecting later calls.
        val array = ArrayList<CreditLobbyProductGoals>()
        array.add(CreditLobbyProductGoals())
        array.add(CreditLobbyProductGoals())
        array.add(CreditLobbyProductGoals())
        array.add(CreditLobbyProductGoals())
        array.add(CreditLobbyProductGoals())
        array.add(CreditLobbyProductGoals())
        array.add(CreditLobbyProductGoals())
        array.add(CreditLobbyProductGoals())
        return array
    }


    fun consentTypeRequest(data: MutableLiveData<LoanRequestPopulate>?) {
        // A missing amount is sent as an empty string, and a null flow type is sent as the text
        // "null" by Kotlin's nullable toString. Because observeOn comes before subscribeWith,
        // callbacks run on the main thread, while subscribeOn still moves the request itself to
        // io.
        val disposable = repo.consentTypeRequest(
            CREDIT_PRODUCT_ID,
            data?.value?.mLoanAmount ?: "",
            data?.value?.mFlowProccedType.toString(),
            data?.value?.useAdvancedModel
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ChanaConsentTypeResponse>() {
                override fun onSuccessResponse(t: ChanaConsentTypeResponse) {
                    // Stores the URL that getPdf reads later; a response without multiLanguagePdf
                    // sets it to null.
                    data?.value?.pdfUrl = t.multiLanguagePdf?.pdfUrl
                    mPublisher.onNext(LoanRequestOrderState.SuccessCreditConsent(t))
                }

                // Only business blocks are turned into a state; other errors fall to
                // BranotecCallback's own handling.
                override fun onBusinessBlock(t: BranotecException) {
                    mPublisher.onNext(LoanRequestOrderState.BlockError(t))
                }
            })
        mBaseCompositeDisposable.add(disposable)
    }

    fun initAgreementDialog(data: MutableLiveData<LoanRequestPopulate>?) {
        val disposable = repo.chanaInitiation(
            "loans",
            data?.value?.mLoanAmount ?: "",
            data?.value?.mGoalSelected?.loanPurpose
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CreditAgreementInitResponse>() {
                // Stores the PDF URL for getPdf, plus the credits and existing events that the
                // consent saves send. If mConsentData is null, those two writes are skipped.
                override fun onSuccessResponse(t: CreditAgreementInitResponse) {
                    data?.value?.pdfUrl = t.multiLanguagePdf?.pdfUrl
                    data?.value?.mConsentData?.mCredits = t.credits
                    data?.value?.mConsentData?.mExistingEvents = t.existingEvents
                    data?.value?.mCreditAgreementInitResponse = t
                    mPublisher.onNext(LoanRequestOrderState.SuccessAgreementInit(t))
                }
            })
        mBaseCompositeDisposable.add(disposable)
    }


    /**
     * Declares the checked exception that URLDecoder.decode declares, for callers written in Java.
     */
    @Throws(UnsupportedEncodingException::class)
    fun getPdf(data: MutableLiveData<LoanRequestPopulate>?) {

        // Reads the URL stored by consentTypeRequest or initAgreementDialog, so one of them must
        // have succeeded first.
        val pdfUrl = data?.value?.pdfUrl
        val str = URLDecoder.decode(pdfUrl,StandardCharsets.UTF_8.name())
        // the first 16 characters of the decoded url are not part of the request path
        val resultCall = str.drop(16)

        // drop returns an empty string instead of throwing when the decoded text has 16 characters
        // or fewer; a 20-character string leaves its last 4.
        val disposable = repo.getPdf(resultCall)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                override fun onSuccessResponse(t: GeneralPdfResponse) {
                    // Keeps the returned PDF content on the shared object, where observers of
                    // SuccessPdfAgreement can read it.
                    data?.value?.pdfData = t.data
                    mPublisher.onNext(LoanRequestOrderState.SuccessPdfAgreement(t))
                }
            })
        mBaseCompositeDisposable.add(disposable)
    }

    fun saveConsent(data: MutableLiveData<LoanRequestPopulate>?) {
        // Builds the consent from the fields that initAgreementDialog and the caller filled in
        // mConsentData, with the fixed value "99". Through flatMap, the consent-type lookup starts
        // only after the save succeeds, and the save's own response is not used. A failure at
        // either step skips the rest and goes to the callback.
        val disposable = repo.creditConsents(
            CreditConsentRequest(
                data?.value?.mConsentData?.mConsentExpirationDate,
                data?.value?.mConsentData?.mCredits,
                data?.value?.mConsentData?.mExistingEvents,
                data?.value?.mConsentData?.mNewConsentExpirationDate,
                data?.value?.mConsentData?.mRequestConsentExpirationDate,
                data?.value?.mConsentData?.mConsentStatusCode,
                CREDIT_PRODUCT_ID,
                "99",
                data?.value?.mGoalSelected?.loanPurpose
            )
        )
            .flatMap { creditConsents ->
                repo.getConsentType(
                    data?.value?.mLoanAmount ?: "",
                    CREDIT_PRODUCT_ID,
                    isNew = data?.value?.useAdvancedModel
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ChanaConsentTypeResponse>() {
                // Emits the same state as consentTypeRequest, but does not update pdfUrl.
                override fun onSuccessResponse(t: ChanaConsentTypeResponse) {
                    mPublisher.onNext(LoanRequestOrderState.SuccessCreditConsent(t))
                }

                override fun onBusinessBlock(t: BranotecException) {
                    mPublisher.onNext(LoanRequestOrderState.BlockError(t))
                }
            })
        mBaseCompositeDisposable.add(disposable)
    }

    fun saveConsentWithOutConsentType(data: MutableLiveData<LoanRequestPopulate>?) {
        // Sends the same consent as saveConsent with no follow-up lookup. It signals success
        // through SuccessCreditConsentNotAgree, and since onBusinessBlock is not overridden here,
        // business blocks get the callback's default handling.
        val disposable = repo.creditConsents(
            CreditConsentRequest(
                data?.value?.mConsentData?.mConsentExpirationDate,
                data?.value?.mConsentData?.mCredits,
                data?.value?.mConsentData?.mExistingEvents,
                data?.value?.mConsentData?.mNewConsentExpirationDate,
                data?.value?.mConsentData?.mRequestConsentExpirationDate,
                data?.value?.mConsentData?.mConsentStatusCode,
                CREDIT_PRODUCT_ID,
                "99",
                data?.value?.mGoalSelected?.loanPurpose
            )
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ChanaConsentTypeResponse>() {
                override fun onSuccessResponse(t: ChanaConsentTypeResponse) {
                    mPublisher.onNext(LoanRequestOrderState.SuccessCreditConsentNotAgree(t))
                }
            })
        mBaseCompositeDisposable.add(disposable)
    }



        /**
         * Passes every value to the repository unchanged, except the last, which becomes a String;
         * a null stays null through the safe call.
         */
        fun reportDwh(
            dataBagApplication: Int?,
            dataBagTermination: Int?,
            dataBagResolutionNumber: Int?,
            dataBagCreditConsumerType: Int?,
            dataBagSubProductsTypesCode: String?,
            dataBagTakanonInterestCode: Int?,
            dataBagSubProductsTypesCodeTwo: String?,
            dataBagBalanceCommisionsCode: Int?,
            dataBagCommisionsRangeCode: Int?,
            lastFieldInfo: String?,
            dataTransferQuantity: Int?,
            dataBagAmountRequestedFrom: Int?,
            dataBagAmountRequestedTo: Int?) {
            val disposable = repo.reportToDwh(
                dataBagApplication,
                dataBagTermination,
                dataBagResolutionNumber,
                dataBagCreditConsumerType,
                dataBagSubProductsTypesCode,
                dataBagTakanonInterestCode,
                dataBagSubProductsTypesCodeTwo,
                dataBagBalanceCommisionsCode,
                dataBagCommisionsRangeCode,
                lastFieldInfo,
                dataTransferQuantity,
                dataBagAmountRequestedFrom,
                dataBagAmountRequestedTo?.toString()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    // Nothing is published and nothing is stored, so the report's success and
                    // general errors are both invisible to the UI.
                    override fun onSuccessResponse(t: Any) {}
                    override fun onGeneralError() {}
                })
            // Keeps this subscription with the others owned by the base class, like every request
            // here.
            mBaseCompositeDisposable.add(disposable)
        }
    //endregion
}
