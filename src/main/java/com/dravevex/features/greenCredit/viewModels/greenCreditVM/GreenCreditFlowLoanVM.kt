/*
 * Runs the network steps of a multi-step green-credit loan flow and builds the lists of step
 * screens that flow shows. Each request method runs an RxJava call on the io scheduler and handles
 * its result on the Android main thread. It copies parts of the response into the shared
 * GreenCreditPopulate inside the passed MutableLiveData, then posts a CreditOrderState to
 * mFirstLiveData, which observers read. Some calls rely on values stored by earlier ones:
 * initAgreementDialog fills the consent credits, events and PDF URL that saveConsentWithoutType
 * and getPdf read later. Every subscription is added to mBaseCompositeDisposable, while
 * isConditionSatisfied and the add...Flow methods run synchronously without network access.
 */
package com.dravevex.features.greenCredit.viewModels.greenCreditVM

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowApproval
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowBranchSuccses
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowBrunchSummery
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowBrunchUpload
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowCreditCard
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowCreditCardPartner
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowHousing
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowIncome
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowIncomePartner
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowLoan
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowLoanAgreement
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowStatus
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowSuccess
import com.dravevex.features.greenCredit.viewModels.CreditOrderState
import com.ralraro.network.leagalInforamtionLoan.ChanaNetworkManager
import com.ralraro.network.loan.GreenCreditNetworkManager
import com.ralraro.network.loan.GreenCreditNetworkManagerRest
import com.ralraro.network.request.LoanRequestNetworkManager
import com.ralraro.requests.leagalInforamtionLoan.CreditConsentRequest
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.CoexistenceResponse
import com.ralraro.response.loan.CreditAgreementInitResponse
import com.ralraro.response.loan.CreditInitResponse
import com.ralraro.response.loan.ImplementLoanResponse
import com.ralraro.response.common.ChanaConsentTypeResponse
import com.ralraro.response.common.GeneralPdfResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import com.branotec.utils.model.Flow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.net.URLDecoder
import java.nio.charset.StandardCharsets

/**
 * Typed on GreenCreditPopulate, so load and reload receive the same shared data object that the
 * request methods read and fill.
 */
class GreenCreditFlowLoanVM : BaseViewModelFlow<GreenCreditPopulate>() {

    /**
     * Single outlet for every result in this class, so observers can tell outcomes apart only by
     * the CreditOrderState subtype; initQuestionData and initApproveData both post SuccessInit.
     */
    val mFirstLiveData = MutableLiveData<CreditOrderState>()
    /**
     * Holds the GreenCreditNetworkManagerRest object itself, so reportDwh's direct use of that
     * name reaches the same object.
     */
    val mRemoteSource = GreenCreditNetworkManagerRest
    val mChanaNetwork = ChanaNetworkManager


    /**
     * Only posts Loading and starts no request; results arrive later through the other methods.
     */
    override fun load(data: MutableLiveData<GreenCreditPopulate>) {
        mFirstLiveData.value = CreditOrderState.Loading
    }

    override fun reload(data: MutableLiveData<GreenCreditPopulate>?) {
        // Nothing is sent unless the questionnaire flow was already seen; a null data or null
        // value counts as not seen.
        if (data?.value?.mSeenQuestioneryFlow == true) {
            // mLoanRemaining is passed on as is, so it may be null, while a missing product id
            // becomes an empty string.
            val disposable = mRemoteSource
                .undoLoanRequest(
                    "create",
                    "true",
                    "1",
                    "multiChannelLoans",
                    data?.value?.mCreditProductId ?: "",
                    data?.value?.mLoanRemaining
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {

                    // The response is untyped and goes into the state unchanged.
                    override fun onSuccessResponse(response: Any) {
                        mFirstLiveData.value =
                            CreditOrderState.SuccessUndoClientsRequest190(response)
                    }
                })

            mBaseCompositeDisposable.add(disposable)
        }
    }

    fun initAgreementDialog(data: MutableLiveData<GreenCreditPopulate>?) {
        // Loading is posted before the request so the screen can show progress until
        // SuccessAgreementInit replaces it.
        mFirstLiveData.value = CreditOrderState.Loading
        // loanPurpose must be null or whole-number text, because String.toInt throws
        // NumberFormatException on anything else, before any request is made; the same holds in
        // saveConsentWithoutType.
        val disposable = mChanaNetwork.initiation(
            "loans",
            data?.value?.mLoanAmount ?: "",
            data?.value?.loanPurpose?.toInt()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CreditAgreementInitResponse>() {

                // These writes come before the state is posted, so an observer that reacts to
                // SuccessAgreementInit already sees pdfUrl and the consent lists; if mConsentData
                // is null, the credits and events are silently not stored.
                override fun onSuccessResponse(response: CreditAgreementInitResponse) {
                    data?.value?.pdfUrl = response.multiLanguagePdf?.pdfUrl
                    data?.value?.mConsentData?.mCredits = response.credits
                    data?.value?.mConsentData?.mExistingEvents = response.existingEvents
                    data?.value?.mCreditAgreementInitResponse = response
                    mFirstLiveData.value = CreditOrderState.SuccessAgreementInit(response)
                }
            })

        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * Posts no Loading state, unlike initAgreementDialog, and is also called from
     * saveConsentWithoutType when consent is granted.
     */
    fun consentTemporalRequest(data: MutableLiveData<GreenCreditPopulate>?) {
        // A null requestedPaymentDate is sent as the text "null", since Kotlin's toString on a
        // null receiver returns that; approveLoanRequest sends "0" instead.
        val disposable = GreenCreditNetworkManager
            .getLoanConsentType(
                data?.value?.mLoanAmount ?: "",
                data?.value?.mCreditProductId ?: "",
                null,
                data?.value?.mLoanRequestInit?.creditOfferId ?: "",
                data?.value?.loanPurpose ?: "",
                data?.value?.loanPurposeDescription ?: "",
                data?.value?.requestedLoanPeriod ?: "",
                data?.value?.requestedPaymentDate.toString()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ChanaConsentTypeResponse>() {

                override fun onSuccessResponse(response: ChanaConsentTypeResponse) {
                    // Overwrites the pdfUrl stored by initAgreementDialog, so a getPdf call after
                    // this fetches the document named by this response.
                    data?.value?.pdfUrl = response.multiLanguagePdf?.pdfUrl
                    mFirstLiveData.value = CreditOrderState.SuccessCreditConsent(response)
                }

            })

        mBaseCompositeDisposable.add(disposable)
    }

    fun saveConsentWithoutType(data: MutableLiveData<GreenCreditPopulate>?) {

        // Every field comes from mConsentData as it stands; credits and existing events are filled
        // only by a successful initAgreementDialog, and nulls are passed through to the request.
        val disposable = mChanaNetwork
            .creditConsents(
                CreditConsentRequest(
                    data?.value?.mConsentData?.mConsentExpirationDate,
                    data?.value?.mConsentData?.mCredits,
                    data?.value?.mConsentData?.mExistingEvents,
                    data?.value?.mConsentData?.mNewConsentExpirationDate,
                    data?.value?.mConsentData?.mRequestConsentExpirationDate,
                    data?.value?.mConsentData?.mConsentStatusCode,
                    data?.value?.mCreditProductId,
                    null,
                    data?.value?.loanPurpose?.toInt()
                )
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ChanaConsentTypeResponse>() {

                override fun onSuccessResponse(response: ChanaConsentTypeResponse) {
                    // Only status code 1 chains on to consentTemporalRequest; any other value,
                    // including null, posts SuccessCreditConsentNotAgree. For example, 0 gives
                    // NotAgree, 1 starts the second request.
                    if (data?.value?.mConsentData?.mConsentStatusCode != 1)
                        mFirstLiveData.value = CreditOrderState.SuccessCreditConsentNotAgree(response)
                    else
                        consentTemporalRequest(data)

                }

            })

        mBaseCompositeDisposable.add(disposable)
    }

    fun getPdf(data: MutableLiveData<GreenCreditPopulate>?) {
        // Percent-escapes in the stored URL are undone first, so the fixed-length cut below counts
        // decoded characters.
        val decoded = URLDecoder.decode(data?.value?.pdfUrl, StandardCharsets.UTF_8.name())

        // The first 16 characters of the decoded URL are not part of the PDF path
        val disposable = mRemoteSource.getPdf(decoded.drop(16))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {

                override fun onSuccessResponse(response: GeneralPdfResponse) {
                    // The PDF content is kept in the shared data before the state is posted, so
                    // observers can read it from there.
                    data?.value?.pdfData = response.data
                    mFirstLiveData.value = CreditOrderState.SuccessPdfAgreement(response)
                }

            })

        mBaseCompositeDisposable.add(disposable)
    }

    fun isConditionSatisfied(
        data: MutableLiveData<GreenCreditPopulate>?,
        priceText: Int,
        mPaymentDateEditText: String,
        isPeriodSelected: Boolean,
        isOtherPeriodSelected: Boolean,
        mOtherPeriod: String
    ): Int {
        // Checks run in order and the first match wins, so only one error is reported. Example
        // with limits 1000–50000: amount 500 gives SIX even when no period is chosen, and amount
        // 2000 with no period chosen gives TWO.
        return when {
            priceText == 0 || priceText.toString() == "" -> GreenCreditFlowLoan.ConditionError.SEVEN.conditionNumber
            // If mLoanRequestInit is null, both bounds fall back to 0, so any positive amount
            // passes the minimum check and fails the maximum, giving ONE.
            priceText < (data?.value?.mLoanRequestInit?.possibleMinLoanAmount
                ?: 0) -> GreenCreditFlowLoan.ConditionError.SIX.conditionNumber
            priceText > (data?.value?.mLoanRequestInit?.possibleMaxLoanAmount
                ?: 0) -> GreenCreditFlowLoan.ConditionError.ONE.conditionNumber
            (isPeriodSelected == false && isOtherPeriodSelected == false) -> GreenCreditFlowLoan.ConditionError.TWO.conditionNumber
            // A custom period only matters when "other" is selected; a preset period skips the
            // checks on mOtherPeriod.
            isOtherPeriodSelected == true && mOtherPeriod.isEmpty() -> GreenCreditFlowLoan.ConditionError.THREE.conditionNumber
            // Text that is not a whole Int passes the minimum check and fails the maximum check,
            // giving EIGHT.
            isOtherPeriodSelected == true && mOtherPeriod.isNotEmpty() && (mOtherPeriod.toIntOrNull() ?: Int.MAX_VALUE) < (data?.value?.mLoanRequestInit?.loanMinPeriod
                ?: 0) -> GreenCreditFlowLoan.ConditionError.FOUR.conditionNumber
            // Example with period limits 6–60: "3" gives FOUR, "72" gives EIGHT, and "24" moves on
            // to the payment-date check.
            isOtherPeriodSelected == true && mOtherPeriod.isNotEmpty() && (mOtherPeriod.toIntOrNull() ?: Int.MAX_VALUE) > (data?.value?.mLoanRequestInit?.loanMaxPeriod
                ?: 0) -> GreenCreditFlowLoan.ConditionError.EIGHT.conditionNumber
            // The payment date is checked last, so a missing date shows only once the amount and
            // period pass.
            mPaymentDateEditText.isEmpty() -> GreenCreditFlowLoan.ConditionError.FIVE.conditionNumber
            else -> GreenCreditFlowLoan.ConditionError.NO_ERROR.conditionNumber
        }
    }

    /**
     * This function will initialize the Question flow.
     */
    fun addQuestionFlow(
        list: MutableList<Flow<GreenCreditPopulate>>,
        data: MutableLiveData<GreenCreditPopulate>?
    ) {
        // Appends to the given list without clearing it. Multiple owners get six steps, with
        // partner income and partner credit-card steps after their own; a single owner gets four,
        // and Housing is always last.
        if (data?.value?.mMultiOwners == true) {
            list.add(Flow(GreenCreditFlowStatus()))
            list.add(Flow(GreenCreditFlowIncome()))
            list.add(Flow(GreenCreditFlowIncomePartner()))
            list.add(Flow(GreenCreditFlowCreditCard()))
            list.add(Flow(GreenCreditFlowCreditCardPartner()))
        } else {
            list.add(Flow(GreenCreditFlowStatus()))
            list.add(Flow(GreenCreditFlowIncome()))
            list.add(Flow(GreenCreditFlowCreditCard()))
        }
        list.add(Flow(GreenCreditFlowHousing()))
    }


    /**
     * Appends the approval, agreement and success steps in that order without clearing the list.
     */
    fun addApproveFlow(list: MutableList<Flow<GreenCreditPopulate>>) {
        list.add(Flow(GreenCreditFlowApproval()))
        list.add(Flow(GreenCreditFlowLoanAgreement()))
        list.add(Flow(GreenCreditFlowSuccess()))
    }


    /**
     * Appends the branch upload, summary and success steps in that order without clearing the
     * list.
     */
    fun addBranchFlow(list: MutableList<Flow<GreenCreditPopulate>>) {
        list.add(Flow(GreenCreditFlowBrunchUpload()))
        list.add(Flow(GreenCreditFlowBrunchSummery()))
        list.add(Flow(GreenCreditFlowBranchSuccses()))
    }

    /**
     * Amount, period and product id fall back to empty strings and the payment date to "0";
     * loanPurpose is passed as is.
     */
    fun approveLoanRequest(data: MutableLiveData<GreenCreditPopulate>?) {
        val disposable = GreenCreditNetworkManager
            .checkLoanResponse(
                data?.value?.mCreditOfferId ?: "",
                "create",
                "true",
                "2",
                "multiChannelLoans",
                data?.value?.mLoanAmount ?: "",
                data?.value?.requestedLoanPeriod ?: "",
                data?.value?.loanPurpose,
                "0",
                data?.value?.mCreditProductId ?: "",
                data?.value?.requestedPaymentDate ?: "0"
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CheckLoanResponse>() {
                override fun onSuccessResponse(response: CheckLoanResponse) {
                    // The check result is stored in the shared data before SaveCreditSuccess is
                    // posted.
                    data?.value?.mCheckLoanRequest = response
                    mFirstLiveData.value = CreditOrderState.SaveCreditSuccess(response)
                }

                override fun onErrorResponse(exception: BranotecException) {
                    // Only errorCode 203 with messageCode "8041" posts LoanRequestError carrying
                    // the whole exception; every other failure posts ComposedError with just the
                    // message text.
                    if (exception.errorCode == 203 && exception.messageCode == "8041")
                        mFirstLiveData.value = CreditOrderState.LoanRequestError(exception)
                    else
                        mFirstLiveData.value =
                            CreditOrderState.ComposedError(exception.messageText)
                }
            })
        mBaseCompositeDisposable.add(disposable)
    }


    /**
     * Reads the amount and date from mBrunchApprovalResponse, which this class never fills; if it
     * is null, an empty amount and a "0" date are sent.
     */
    fun initApprovalRequest(data: MutableLiveData<GreenCreditPopulate>?) {
        val disposable = GreenCreditNetworkManager
            .approveLoanRequest(
                data?.value?.mCreditOfferId ?: "",
                "update",
                "true",
                "2",
                "multiChannelLoans",
                data?.value?.mBrunchApprovalResponse?.paymentAmount ?: "",
                data?.value?.mBrunchApprovalResponse?.requestedPaymentDate ?: "0"
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ImplementLoanResponse>() {
                override fun onSuccessResponse(response: ImplementLoanResponse) {
                    // The implementation response is stored before SuccessApprovalInit is posted,
                    // so observers can read it from the shared data.
                    data?.value?.mImplementLoanResponse = response
                    mFirstLiveData.value = CreditOrderState.SuccessApprovalInit(response)
                }
            })
        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * This function will get the questionary.
     */
    fun initQuestionData() {
        // Two requests in sequence: the questionnaire construction is fetched only after the
        // coexistence check succeeds, and a failed check posts nothing here.
        val disposable = LoanRequestNetworkManager.checkCoExistence("997")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CoexistenceResponse>() {
                override fun onSuccessResponse(response: CoexistenceResponse) {
                    val disposable = LoanRequestNetworkManager.getQuestionnaireConstruction()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallback<CreditInitResponse>() {
                            override fun onSuccessResponse(response: CreditInitResponse) {
                                mFirstLiveData.value = CreditOrderState.SuccessInit(response)
                            }
                        })
                    // The inner subscription is added separately, because disposing the outer one
                    // after it completes would not reach the inner request.
                    mBaseCompositeDisposable.add(disposable)
                }
            })
        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * This function will receive the questionary of approval step.
     */
    fun initApproveData() {
        // Posts the same SuccessInit type as initQuestionData, so an observer must know which of
        // the two it started.
        val disposable = mRemoteSource.initViewData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CreditInitResponse>() {
                override fun onSuccessResponse(response: CreditInitResponse) {
                    mFirstLiveData.value = CreditOrderState.SuccessInit(response)
                }
            })
        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * Sends every argument unchanged, nulls included, and never touches mFirstLiveData or the
     * shared data.
     */
    fun reportDwh(
        statusIdConstruction: Int?,
        multiChannelLoanStage: Int?,
        flowSequenceIdPush: Int?,
        breach: Int?,
        flowId: String?,
        breachIncomes: Int?,
        eventCode: String?,
        evantType: Int?
    ) {
        val disposable = GreenCreditNetworkManagerRest
            .reportDwh(statusIdConstruction,
                multiChannelLoanStage,
                flowSequenceIdPush,
                breach,
                flowId,
                breachIncomes,
                eventCode,
                evantType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                // Both handlers are empty, so a success or a general error causes no state change.
                override fun onSuccessResponse(response: Any) {
                }

                override fun onGeneralError() {
                }
            })
        mBaseCompositeDisposable.add(disposable)
    }
}
