/*
 * Drives the loan request calculator: it opens a loan request on the server, recalculates or saves
 * it, checks and approves it, checks social security income and reports events. Each response is
 * written into the shared LoanRequestPopulate inside the caller's MutableLiveData and then
 * announced as a LoanRequestOrderState on mPublisher. runInit and approveLoanRequest each pick one
 * of three paths: credit request type code 1, a nonzero car agency code, or a default path.
 * runInit has to succeed first, because its success handler stores the mCreditOfferId that the
 * later calls send. The class also validates calculator input and builds the ordered step lists
 * for each flow.
 */
package com.dravevex.features.loanRequest.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.base.configs.ToolbarConfig
import com.dravevex.base.flow.FMFlow
import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepository
import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepositoryImpl
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.steps.ConditionError
import com.dravevex.features.loanRequest.steps.LoanRequestFlowAgreementFragment
import com.dravevex.features.loanRequest.steps.LoanRequestFlowBrunchSummeryFragment
import com.dravevex.features.loanRequest.steps.LoanRequestFlowBrunchUploadFragment
import com.dravevex.features.loanRequest.steps.LoanRequestFlowMomentDetailsFragment
import com.dravevex.features.loanRequest.steps.LoanRequestFlowStatusFragment
import com.dravevex.features.loanRequest.steps.LoanRequestFlowSuccessFragment
import com.dravevex.features.loanRequest.steps.LoanRequestFlowSummaryFragment
import com.dravevex.features.loanRequest.utils.getRequestCodeByRequestType
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.ImplementLoanResponse
import com.ralraro.response.loan.InitLoanRequestResponse
import com.ralraro.response.loan.LoanRequestResponse
import com.ralraro.response.loan.PutLoanRequest
import com.ralraro.response.loan.SocialSecurityIncomeResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.parseToDate

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * Typed on LoanRequestPopulate, so load, reload and every FMFlow step list below share one
 * populate type.
 */
class LoanRequestFlowCalculatorVM : BaseViewModelFlow<LoanRequestPopulate>() {

    /**
     * LoanRequestRepositoryImpl is used without a constructor call, so it is a Kotlin object and
     * every instance of this view model uses the same repository.
     */
    private val repo: LoanRequestRepository = LoanRequestRepositoryImpl
    /**
     * Screens subscribe here for results and errors. A PublishSubject delivers only to current
     * subscribers, so a state emitted before a screen subscribes is not replayed to it; reload
     * re-emits the stored init responses.
     */
    val mPublisher: PublishSubject<LoanRequestOrderState> = PublishSubject.create()

    /**
     * Loading the flow at once starts the init request through runInit.
     */
    override fun load(data: MutableLiveData<LoanRequestPopulate>) {
        runInit(data)
    }

    /**
     * Stores the init response and mCreditOfferId on success, and emits an Init success state or a
     * ComposedError. A null data or value sends nothing on any path.
     */
    fun runInit(data: MutableLiveData<LoanRequestPopulate>?) {

        if (data?.value?.mSuggestionSelected?.creditRequestTypeCode == 1) {

            // Calling toString on a null creditProductId or possibleMaxLoanAmount sends the text
            // "null". The !! on offerAmount throws before any request when it is null.
            val obs = repo.initMomentLoanRequest(
                data?.value?.mSuggestionSelected?.creditProductId.toString(),
                data?.value?.mSuggestionSelected?.possibleMaxLoanAmount.toString(),
                data?.value?.mSuggestionSelected?.offerAmount!!,
                data.value?.mSuggestionSelected?.creditRequestTypeCode!!,
                data.value?.mSuggestionSelected?.offerAmount!!,
                data.value?.mSuggestionSelected?.creditProposalId
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

            // The request subscribes on the io scheduler and its callbacks run on the main thread,
            // so the populate object is written and states are emitted on the main thread. Adding
            // the subscription to the composite lets onCleared dispose it.
            mBaseCompositeDisposable.add(obs.subscribeWith(object :
                BranotecCallback<InitLoanRequestResponse>() {
                // This path overrides only the permission-denied case, with a fixed message. Other
                // failures fall to BranotecCallback's own handling, and this class emits no state
                // for them.
                override fun onPermissionsDenied() {
                    mPublisher.onNext(LoanRequestOrderState.ComposedError("\u05d6\u05de\u05e0\u05d9\u05ea \u05dc\u05d0 \u05e0\u05d9\u05ea\u05df \u05dc\u05e1\u05e4\u05e7 \u05e9\u05d9\u05e8\u05d5\u05ea \u05d6\u05d4"))
                }

                override fun onSuccessResponse(t: InitLoanRequestResponse) {
                    // reload replays this stored response; approveLoanRequest and
                    // ndlCheckAndApprove send the credit offer id.
                    data.value?.mInitLoanRequestResponse = t
                    data.value?.mCreditOfferId = t.creditOfferId
                    mPublisher.onNext(LoanRequestOrderState.InitMomentLoanRequestSuccess(t))
                }
            }))
        } else if (data?.value?.carLoanData?.agencyCode != 0) {
            // The purpose code is mapped with getRequestCodeByRequestType and passed twice. A
            // missing possibleMaxLoanAmount is sent as "null" in the string arguments and as 0 in
            // the Int ones.
            data?.value?.let { populatedObject ->
                val obs = repo.initLoanRequestForCar("create",
                    data.value?.mCreditProductId.toString(), "multiChannelLoans",
                    populatedObject.carLoanData.selectedOptionDetails?.loanRemainingCreditLimitAmount.toString(),
                    populatedObject.carLoanData.selectedOptionDetails?.possibleMaxLoanAmount.toString(),
                    getRequestCodeByRequestType(populatedObject.carLoanData.purposeCode),
                    populatedObject.carLoanData.selectedOptionDetails?.possibleMaxLoanAmount ?: 0,
                    getRequestCodeByRequestType(populatedObject.carLoanData.purposeCode),
                    populatedObject.carLoanData.selectedOptionDetails?.possibleMaxLoanAmount ?: 0,
                    data.value?.carLoanData?.agencyCode ?: 0, data.value?.carLoanData?.selectedOptionDetails?.creditProposalId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

                mBaseCompositeDisposable.add(obs.subscribeWith(object : BranotecCallback<PutLoanRequest>() {
                    override fun onSuccessResponse(t: PutLoanRequest) {
                        // Writes to populatedObject, the value captured when the request started,
                        // while the line below reads data.value at response time. If the LiveData
                        // has been given a new object meanwhile, the two fields land on different
                        // objects.
                        populatedObject.mLoanRequestInit = t
                        data.value?.mCreditOfferId = t.creditOfferId
                        mPublisher.onNext(LoanRequestOrderState.InitLoanRequestSuccess(t))
                    }

                    // Failures reach the screen as a ComposedError built from the server's message
                    // text.
                    override fun onErrorResponse(e: BranotecException) {
                        mPublisher.onNext(LoanRequestOrderState.ComposedError(e.messageText))
                    }
                }))
            }

        } else {
            // Reached only when agencyCode equals 0, which means data and its value are non-null
            // here. A missing offer amount or purpose code is sent as 0, and the car agency
            // argument is null.
            val obs = repo.initLoanRequest("create",
                data.value?.mCreditProductId.toString(),
                "multiChannelLoans",
                data.value?.mSuggestionsForClient?.immediateLoanAmount.toString(),
                data.value?.mSuggestionSelected?.offerAmount.toString(),
                data.value?.mSuggestionSelected?.offerAmount ?: 0,
                data.value?.mGoalSelected?.productPurposeCode ?: 0,
                data.value?.mSuggestionSelected?.offerAmount ?: 0,
                null,
                data.value?.mSuggestionSelected?.creditProposalId
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

            mBaseCompositeDisposable.add(obs.subscribeWith(object : BranotecCallback<PutLoanRequest>() {
                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(LoanRequestOrderState.ComposedError(e.messageText))
                }

                override fun onSuccessResponse(t: PutLoanRequest) {
                    // Stores the response in the same field the car path uses, so reload handles
                    // both paths alike.
                    data.value?.mLoanRequestInit = t
                    data.value?.mCreditOfferId = t.creditOfferId
                    mPublisher.onNext(LoanRequestOrderState.InitLoanRequestSuccess(t))
                }
            }))
        }
    }

    /**
     * Raised once per approveLoanRequest call before the request goes out. Neither counter is
     * reset in this class.
     */
    var counterSent: Int = 0
    /**
     * Raised on success, and on the one error code per path that counts as a soft error.
     */
    var counterSuccess: Int = 0

    /**
     * isRefresh picks the "refresh" or "create" action on the two calcLoanRequest paths; the
     * type-1 path ignores it. Each path turns selectedPaymentDate from dd.MM.yy into yyyyMMdd. If
     * that chain yields null, toString sends the text "null".
     */
    fun approveLoanRequest(data: MutableLiveData<LoanRequestPopulate>?, isRefresh: Boolean) {
        if(data?.value?.mSuggestionSelected?.creditRequestTypeCode == 1) {
            // The type-1 path calls calcMomentLoanRequest with the stored amount, product, offer
            // id, purpose, period and date, using "" for each missing value.
            counterSent++
            val obs =
                repo.calcMomentLoanRequest(
                    "true",
                    "1",
                    data.value?.mActualRequestAmount ?: "",
                    data.value?.mCreditProductId ?: "",
                    data.value?.mCreditOfferId ?: "",
                    data.value?.mGoalSelected?.loanPurpose?.toString() ?: "",
                    data.value?.mGoalSelected?.loanRequestedPurposeDescription ?: "",
                    data.value?.requestedLoanPeriod ?: "",
                    data.value?.selectedPaymentDate?.parseToDate("dd.MM.yy")
                        ?.formatToPattern("yyyyMMdd").toString()
                ).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

            mBaseCompositeDisposable.add(obs.subscribeWith(object :
                BranotecCallback<LoanRequestResponse>() {
                override fun onSuccessResponse(t: LoanRequestResponse) {
                    // Kept on the populate object for the following steps; counting it lets
                    // isServicesFinishRunning see this call as finished.
                    data.value?.mLoanRequestResponse = t
                    counterSuccess++
                    mPublisher.onNext(LoanRequestOrderState.ApprovedCalculateLoan(t))
                }

                override fun onErrorResponse(e: BranotecException) {
                    // Error code 203 with message code 8041 emits the whole exception as
                    // LoanRequestError, not just its text. On this path message code 11499500
                    // gives a ComposedError with false and still counts as finished. Everything
                    // else is a plain ComposedError.
                    if(e.errorCode == 203 && e.messageCode == "8041"){
                        mPublisher.onNext(LoanRequestOrderState.LoanRequestError(e))
                    }
                    else if (e.messageCode == "11499500") {
                        mPublisher.onNext(
                            LoanRequestOrderState.ComposedError(
                                e.messageText,
                                false
                            )
                        )
                        // Without this increment, a soft error would leave counterSent ahead for
                        // good, and isServicesFinishRunning would stay false.
                        counterSuccess++
                    } else {
                        mPublisher.onNext(LoanRequestOrderState.ComposedError(e.messageText))
                    }
                }
            }))
        } else if (data?.value?.carLoanData?.agencyCode != 0) {
            // The car path sends the mapped purpose code and the agency description as purpose
            // text. Here data may be null, and then every argument falls back to "".
            counterSent++
            val obs =
                repo.calcLoanRequest(
                    data?.value?.mCreditOfferId ?: "",
                    if (isRefresh) {
                        "refresh"
                    } else {
                        "create"
                    },
                    "true",
                    "2",
                    "multiChannelLoans",
                    data?.value?.mActualRequestAmount ?: "",
                    data?.value?.requestedLoanPeriod ?: "",
                    data?.value?.carLoanData?.let { getRequestCodeByRequestType(it.purposeCode).toString() } ?: "",
                    data?.value?.carLoanData?.let { it.agencyDesc.toString() } ?: "",
                    "0",
                    data?.value?.mCreditProductId ?: "",
                    data?.value?.selectedPaymentDate?.parseToDate("dd.MM.yy")
                        ?.formatToPattern("yyyyMMdd").toString()
                ).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

            mBaseCompositeDisposable.add(obs.subscribeWith(object :
                BranotecCallback<CheckLoanResponse>() {
                override fun onSuccessResponse(t: CheckLoanResponse) {
                    // The saved CheckLoanResponse later supplies the fallback codes for
                    // checkSocialSecurityIncome.
                    data?.value?.mCheckLoanResponse = t
                    counterSuccess++
                    mPublisher.onNext(LoanRequestOrderState.SaveCreditSuccess(t))
                }
                // Same routing as the type-1 path, except that the soft-error message code on both
                // calcLoanRequest paths is 11499200.
                override fun onErrorResponse(e: BranotecException) {
                    if(e.errorCode == 203 && e.messageCode == "8041"){
                        mPublisher.onNext(LoanRequestOrderState.LoanRequestError(e))
                    }else if (e.messageCode == "11499200") {
                        mPublisher.onNext(
                            LoanRequestOrderState.ComposedError(
                                e.messageText,
                                false
                            )
                        )
                        counterSuccess++
                    } else {
                        mPublisher.onNext(LoanRequestOrderState.ComposedError(e.messageText))
                    }
                }
            }))
        }else {
            // The default path sends mGoalSelected.loanPurpose through toString with no fallback,
            // so a missing goal sends "null" rather than "".
            counterSent++
            val obs =
                repo.calcLoanRequest(
                    data.value?.mCreditOfferId ?: "",
                    if (isRefresh) {
                        "refresh"
                    } else {
                        "create"
                    },
                    "true",
                    "2",
                    "multiChannelLoans",
                    data.value?.mActualRequestAmount ?: "",
                    data.value?.requestedLoanPeriod ?: "",
                    data.value?.mGoalSelected?.loanPurpose.toString(),
                    data.value?.mGoalSelected?.loanRequestedPurposeDescription ?: "",
                    "0",
                    data.value?.mCreditProductId ?: "",
                    data.value?.selectedPaymentDate?.parseToDate("dd.MM.yy")
                        ?.formatToPattern("yyyyMMdd").toString()
                ).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

            mBaseCompositeDisposable.add(obs.subscribeWith(object :
                BranotecCallback<CheckLoanResponse>() {
                override fun onSuccessResponse(t: CheckLoanResponse) {
                    data.value?.mCheckLoanResponse = t
                    counterSuccess++
                    mPublisher.onNext(LoanRequestOrderState.SaveCreditSuccess(t))
                }

                // Same error routing as the car path: 203 with 8041, then the soft code 11499200,
                // then a plain ComposedError.
                override fun onErrorResponse(e: BranotecException) {
                    if(e.errorCode == 203 && e.messageCode == "8041"){
                        mPublisher.onNext(LoanRequestOrderState.LoanRequestError(e))
                    }else if (e.messageCode == "11499200") {
                        mPublisher.onNext(
                            LoanRequestOrderState.ComposedError(
                                e.messageText,
                                false
                            )
                        )
                        counterSuccess++
                    } else {
                        mPublisher.onNext(LoanRequestOrderState.ComposedError(e.messageText))
                    }
                }
            }))
        }
    }

    /**
     * Approves the offer whose id runInit stored; a missing id is sent as "". Only success is
     * handled here, so failures get BranotecCallback's default handling and no state.
     */
    fun ndlCheckAndApprove(data: MutableLiveData<LoanRequestPopulate>?) {
        val obs = repo.checkAndApproveLoanRequest(
            data?.value?.mCreditOfferId ?: ""
        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())

        mBaseCompositeDisposable.add(obs.subscribeWith(object : BranotecCallback<CheckLoanResponse>() {
            override fun onSuccessResponse(t: CheckLoanResponse) {
                // An ImplementLoanResponse is created on demand only to hold the expiration text.
                // An existing one keeps its other fields.
                if (t.expirationTxt != null) {
                    if (data?.value?.mImplementLoanResponse == null) {
                        data?.value?.mImplementLoanResponse = ImplementLoanResponse()
                    }
                    data?.value?.mImplementLoanResponse?.formattedCalculatedExpirationDate = t.expirationTxt
                }
                data?.value?.mCheckLoanResponse = t
                mPublisher.onNext(LoanRequestOrderState.NdlCheckApproveSuccess(t))
            }
        }))
    }

    /**
     * Any argument passed as 0 is replaced by the matching field of the stored mCheckLoanResponse.
     * For example, (0, 17, 0) sends the stored type code, 17 and the stored secondary
     * symbolization. A 0 stays 0 when that stored field is absent.
     */
    fun checkSocialSecurityIncome(
        data: MutableLiveData<LoanRequestPopulate>?,
        unitedCreditTypeCodeIn: Int,
        creditSerialNumberIn: Int,
        secondarySymbolizationIn: Int
    ) {
        var unitedCreditTypeCode: Int = unitedCreditTypeCodeIn
        var creditSerialNumber: Int = creditSerialNumberIn
        var secondarySymbolization: Int = secondarySymbolizationIn

        if (unitedCreditTypeCodeIn == 0) {
            data?.value?.mCheckLoanResponse?.unitedCreditTypeCode?.toInt()?.let {
                unitedCreditTypeCode = data.value?.mCheckLoanResponse?.unitedCreditTypeCode!!
            }
        }

        if (creditSerialNumberIn == 0) {
            data?.value?.mCheckLoanResponse?.creditSerialNumber?.toInt()?.let {
                creditSerialNumber = data.value?.mCheckLoanResponse?.creditSerialNumber!!
            }
        }

        if (secondarySymbolizationIn == 0) {
            data?.value?.mCheckLoanResponse?.secondarySymbolization?.toInt()?.let {
                secondarySymbolization = data.value?.mCheckLoanResponse?.secondarySymbolization!!
            }
        }

        // The three codes go to the server as decimal strings.
        val obs =
            repo.checkSocialSecurityIncome(
                unitedCreditTypeCode.toString(),
                creditSerialNumber.toString(),
                secondarySymbolization.toString()
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        mBaseCompositeDisposable.add(obs.subscribeWith(object :
            BranotecCallback<SocialSecurityIncomeResponse>() {
            override fun onSuccessResponse(t: SocialSecurityIncomeResponse) {
                // The allowance existence code is stored before the state is emitted, so
                // subscribers can read it from the populate object.
                data?.value?.mAllowanceExistenceCode = t.allowanceExistenceCode
                mPublisher.onNext(LoanRequestOrderState.SocialSecurityIncomeSuccess(t))
            }
        }))
    }

    /**
     * True when every approveLoanRequest call has succeeded or hit its soft error. For example,
     * after two sends with one success and one hard error, 2 differs from 1 and this returns
     * false.
     */
    fun isServicesFinishRunning(): Boolean {
        return counterSent == counterSuccess
    }

    /**
     * Returns the conditionNumber of the first failing ConditionError, checked in order, or
     * NO_ERROR. The amount checks come before the period checks, so only one error is reported per
     * call.
     */
    fun isConditionSatisfied(monthDifference: Int?, mMinimumPeriod: Int?, mCreditAmount: Int?, mMinimumCreditAmount: Int?,
                             mFitCredit: Int, isStandardPeriod: Boolean, isFirstTimeGetCredit: Boolean, isOtherPeriodSelected: Boolean,
                             mOtherPeriod: String, markDefferLoanReschedule: Boolean,purposeCode:String?): Int {
        return when {
            // A fit credit of 0 gives SEVEN, whatever the limits are.
            mFitCredit == 0 -> ConditionError.SEVEN.conditionNumber
            mFitCredit.equals("") -> ConditionError.EIGHT.conditionNumber
            // A null minimum counts as 0. With a minimum of 1000, a fit credit of 500 gives SIX.
            mFitCredit < (mMinimumCreditAmount ?: 0) -> ConditionError.SIX.conditionNumber
            // A null credit amount counts as 0, so any positive fit credit then gives ONE.
            mFitCredit > (mCreditAmount ?: 0) -> ConditionError.ONE.conditionNumber
            !isStandardPeriod -> ConditionError.FIVE.conditionNumber
            purposeCode.isNullOrEmpty() -> ConditionError.TEN.conditionNumber
            (!isFirstTimeGetCredit && !isOtherPeriodSelected) -> ConditionError.TWO.conditionNumber
            // These checks apply only with another period selected: NINE when a reschedule is
            // marked, THREE when the period text is empty, and FOUR or EIGHT for an out-of-range
            // number. With no other period selected, a first-time credit reaches NO_ERROR.
            isOtherPeriodSelected && markDefferLoanReschedule ->
                ConditionError.NINE.conditionNumber
            isOtherPeriodSelected && mOtherPeriod.isEmpty() -> ConditionError.THREE.conditionNumber
            // Text that is not a whole Int passes the minimum check and fails the maximum check,
            // giving EIGHT.
            isOtherPeriodSelected && mOtherPeriod.isNotEmpty() && (mOtherPeriod.toIntOrNull() ?: Int.MAX_VALUE) < (mMinimumPeriod
                ?: 0) -> ConditionError.FOUR.conditionNumber
            // With a monthDifference of 12, an other period of "24" gives EIGHT; with a minimum of
            // 6, "3" gave FOUR on the line above.
            isOtherPeriodSelected && mOtherPeriod.isNotEmpty() && (mOtherPeriod.toIntOrNull() ?: Int.MAX_VALUE) > (monthDifference
                ?: 0) -> ConditionError.EIGHT.conditionNumber
            else -> ConditionError.NO_ERROR.conditionNumber
        }
    }

    /**
     * The payment date must be non-empty and a period must be chosen, either the standard one or a
     * non-empty other period. For example, ("", true, false, "") returns false because the date is
     * empty.
     */
    fun isFieldsNotEmpty(mPaymentDateEditText: String, isStandardPeriod: Boolean, isOtherPeriodSelected: Boolean,
                         mOtherPeriod: String): Boolean {

        return mPaymentDateEditText.isNotEmpty() && (isStandardPeriod || (isOtherPeriodSelected && mOtherPeriod.isNotEmpty()))
    }

    //Set LoanRequestFlow
    fun addFirstQuestionFlow(): MutableList<FMFlow<LoanRequestPopulate>> {
        // A flow of only the status step.
        return arrayListOf<FMFlow<LoanRequestPopulate>>().apply {
            add(FMFlow(LoanRequestFlowStatusFragment()))
        }
    }

    /**
     * Steps run in the order added: summary, agreement, then success. Summary and success get
     * ToolbarConfig(false).
     */
    fun addApproveFlow(): MutableList<FMFlow<LoanRequestPopulate>> {
        return arrayListOf<FMFlow<LoanRequestPopulate>>().apply {
            add(FMFlow(LoanRequestFlowSummaryFragment(), ToolbarConfig(false)))
            add(FMFlow(LoanRequestFlowAgreementFragment()))
            add(FMFlow(LoanRequestFlowSuccessFragment(), ToolbarConfig(false)))
        }
    }

    /**
     * Branch flow: upload, then summary. Only the upload step gets ToolbarConfig(false).
     */
    fun addBranchFlow(): MutableList<FMFlow<LoanRequestPopulate>> {
        return arrayListOf<FMFlow<LoanRequestPopulate>>().apply {
            add(FMFlow(LoanRequestFlowBrunchUploadFragment(), ToolbarConfig(false)))
            add(FMFlow(LoanRequestFlowBrunchSummeryFragment()))
        }
    }

    /**
     * Same as the approve flow, except that the moment details step replaces the summary step.
     */
    fun addMomentApproveFlow(): MutableList<FMFlow<LoanRequestPopulate>> {
        return arrayListOf<FMFlow<LoanRequestPopulate>>().apply {
            add(FMFlow(LoanRequestFlowMomentDetailsFragment()))
            add(FMFlow(LoanRequestFlowAgreementFragment()))
            add(FMFlow(LoanRequestFlowSuccessFragment(), ToolbarConfig(false)))
        }
    }

    /**
     * After the base reload, re-emits the stored init response for the matching path and sends no
     * request. If runInit never succeeded, the emitted response is null.
     */
    override fun reload(data: MutableLiveData<LoanRequestPopulate>?) {
        super.reload(data)
        if (data?.value?.mSuggestionSelected?.creditRequestTypeCode == 1)
            mPublisher.onNext(LoanRequestOrderState.InitMomentLoanRequestSuccess(data.value?.mInitLoanRequestResponse))
        else
            mPublisher.onNext(LoanRequestOrderState.InitLoanRequestSuccess(data?.value?.mLoanRequestInit))
    }

    /**
     * Forwards the event fields to repo.reportToDwh unchanged. The success and general-error
     * handlers are empty, so the screen sees no result either way.
     */
    fun reportDwh (requestType: Int?, agencyCode: Int?, amount: Int?, period: Int?, creditOfferId: String?,
                   purposeCode: Int?, productId: String?, statusCode: Int?, channelCode: Int?, paymentDate: String?,
                   errorCode: Int?, stepNumber: Int?, referenceId: String?) {
        val obs = repo.reportToDwh(requestType, agencyCode, amount, period, creditOfferId, purposeCode,
            productId, statusCode, channelCode, paymentDate, errorCode, stepNumber, referenceId)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())

        mBaseCompositeDisposable.add(obs.subscribeWith(object : BranotecCallback<Any>() {
            override fun onGeneralError() {

            }

            override fun onSuccessResponse(t: Any) {

            }
        }))

    }

    /**
     * Clearing the composite first disposes every pending request, so no callback writes to the
     * populate object or emits after the view model is gone.
     */
    override fun onCleared() {

        mBaseCompositeDisposable.clear()
        super.onCleared()
    }


}
