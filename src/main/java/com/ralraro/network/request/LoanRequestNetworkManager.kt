/*
 * Exposes each step of the loan request flows as an RxJava Single: the moment loan, the full loan,
 * the car loan, the coexistence loan, and the lobby, suggestion, consent and questionnaire calls.
 * Each method wraps a WSO2 or REST request from the sibling managers in Single.create, runs it on
 * the io scheduler, and converts the response model to its rest counterpart on the main thread
 * before emitting it. Some steps chain further requests inside their success callbacks, so a
 * single subscription can trigger two or three calls in order. The object keeps state between
 * calls: the agreement document URL, the last moment-loan response and the last full-loan check
 * response. It also writes legacy loan data into LoansSession. Because later steps read what
 * earlier ones stored, callers must keep the order: calc before check, an approve before getDoc,
 * and legacyLoanRequest before performLoanRequest.
 */
package com.ralraro.network.request

import com.ralraro.LoansSession
import com.ralraro.model.LegacyLoanData
import com.ralraro.network.leagalInforamtionLoan.ChanaNetworkManager
import com.ralraro.network.repayment.LoanRepaymentNetworkManager
import com.ralraro.network.request.wso2.LoanRequestNetworkManagerWSO2
import com.ralraro.requests.loan.data.Owners
import com.ralraro.response.common.ChanaConsentTypeResponse
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.BrunchApprovalResponse
import com.ralraro.response.loan.CarAgenciesInfoResponse
import com.ralraro.response.loan.CarLoanSuggestionsResponse
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.CoexistenceResponse
import com.ralraro.response.loan.CreditInitResponse
import com.ralraro.response.loan.FinalApprovalResponse
import com.ralraro.response.loan.ImplementLoanResponse
import com.ralraro.response.loan.InitLoanRequestResponse
import com.ralraro.response.loan.LoanRequestApproveResponse
import com.ralraro.response.loan.LoanRequestResponse
import com.ralraro.response.loan.LoansWorldStatusLoanResponse
import com.ralraro.response.loan.PutLoanRequest
import com.ralraro.response.loan.QuestionResponse
import com.ralraro.response.loan.RangesAndGoalsResponse
import com.ralraro.response.loan.SuggestionsResponse
import com.ralraro.response.loan.wso2.CreditProposalSuggestionsModelWSO2
import com.ralraro.response.loan.wso2.CreditProposalsResponseModelWSO2
import com.ralraro.response.loan.wso2.LegacyLoanResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanApproveResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanApproveResponseModelWSO2NewLobby
import com.ralraro.response.loan.wso2.LoanCalcAndCheckResponseModelWSO2NewLobby
import com.ralraro.response.loan.wso2.LoanCheckResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanGetDocResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanPerformResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanStartResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanSubmitBranchResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanSubmitResponseModelWSO2
import com.ralraro.response.loan.wso2.MomentLoanCalcAndCheckResponseModelWSO2
import com.ralraro.response.loan.wso2.MomentLoanStartResponseModelWSO2
import com.ralraro.response.loan.wso2.MomentLoanSubmitResponseModelWSO2
import com.ralraro.response.loan.wso2.QuestionnaireAdditionalQuestionsResponseModelWSO2
import com.ralraro.response.loan.wso2.QuestionnaireAssessmentResponseModelWSO2
import com.ralraro.response.loan.wso2.QuestionnaireConstructionResponseModelWSO2
import com.ralraro.response.loan.wso2.ResponceExternalPartnershipCarLoanModelWSO2
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A singleton, so its fields hold state for the whole process, and each flow sees what the
 * previous call stored, whichever screen made that call.
 */
object LoanRequestNetworkManager {

    /**
     * Performs every WSO2 call in this object; REST-only calls go through
     * LoanRequestNetworkManagerRest, ChanaNetworkManager and LoanRepaymentNetworkManager instead.
     */
    private val loanRequestNetworkManagerWSO2 = LoanRequestNetworkManagerWSO2()


    /**
     * Written from legalDocURL by approveMomentLoanAndGetDoc, checkAndApproveLoanRequest,
     * approveLoanRequest and approveQuestionereRequest. Reset to empty by checkMomentLoanRequest,
     * checkAndApproveLoanRequest and performLoanRequest. Read by getDoc and
     * approveMomentLoanAndGetDoc when they request the document.
     */
    internal var ndlAgreementUrl ="" // url of the agreement document, fetched by getDoc()
    /**
     * Holds the moment-loan result: calcMomentLoanRequest replaces it with a fresh instance, and
     * checkMomentLoanRequest then fills that same instance again.
     */
    private var loanRequestResponse = LoanRequestResponse()
    /**
     * Holds the full-loan result in the same way: calcLoanRequest replaces it, while
     * checkAndApproveLoanRequest and its approve step fill the existing instance. It is internal,
     * so other code in the module can read the last result.
     */
    internal var checkLoanResponse = CheckLoanResponse()


    /**
     * Check the co-existence of the loan
     *
     * @param creditGroupCode
     */
    fun checkCoExistence(creditGroupCode: String): Single<CoexistenceResponse> = LoanRequestNetworkManagerRest.checkCoexistence(creditGroupCode)


    /**
     * start Moment Loan Request service
     * return [InitLoanRequestResponse]
     *
     * @param creditProductId
     * @param possibleMaxLoanAmount
     * @param amount
     * @param loanPurposeCode
     * @param proposalAmount
     * @param creditProposalId
     */
    fun initMomentLoanRequest(creditProductId: String, possibleMaxLoanAmount: String,
                              amount: Int, loanPurposeCode: Int,
                             proposalAmount: Int, creditProposalId: String?): Single<InitLoanRequestResponse> {
        // The request is sent only on subscription, and again on every new subscription, because
        // the call sits inside the create lambda; the network work runs on io and the callbacks
        // run on the main thread.
        return Single.create { t ->
            loanRequestNetworkManagerWSO2.startMomentLoanRequest(creditProductId, amount, loanPurposeCode ,proposalAmount, creditProposalId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<MomentLoanStartResponseModelWSO2>() {
                        override fun onSuccessResponse(response: ResponseProtocol<MomentLoanStartResponseModelWSO2>) {
                            // The conversion receives the whole protocol wrapper, not just data,
                            // so it can use envelope fields; a null data gives a null
                            // restResponse.
                            val restResponse = response.data?.getRestResponse(response)
                            if (restResponse != null) {
                                // A value is emitted only when the conversion produced one.
                                t.onSuccess(restResponse)
                            }
                        }
                    })
        }
    }

    /**
     * calculate new Moment loan request
     * return [LoanRequestResponse]
     *
     * @param patch
     * @param step
     * @param requestedCreditAmount
     * @param creditProductId
     * @param creditOfferId
     * @param loanPurposeCode
     * @param loanPurposeDesc
     * @param requestedLoanPeriod
     * @param paymentDate in yyyyMMdd format

     */
    fun calcMomentLoanRequest(patch: String, step: String, requestedCreditAmount: String,
                          creditProductId: String, creditOfferId: String,
                          loanPurposeCode: String,  loanPurposeDesc: String, requestedLoanPeriod: String, paymentDate: String): Single<LoanRequestResponse> {

        // Parses paymentDate as eight digits, year then month then day. This runs when the method
        // is called, not on subscription, so a ParseException is thrown directly to the caller
        // rather than delivered through onError.
        var dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        // Re-formats the parsed date with hyphens after year and month, using Locale.US to keep
        // the digits ASCII. Because SimpleDateFormat is lenient by default, a month of 13 rolls
        // into January of the next year instead of failing.
        val newDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dateFormat.parse(paymentDate))


        // Only the offer id, amount, period, the re-formatted date and the purpose code and
        // description reach the WSO2 call.
        return Single.create { t ->
                loanRequestNetworkManagerWSO2.calcMomentLoanRequest(creditOfferId, requestedCreditAmount , requestedLoanPeriod,newDateFormat, loanPurposeCode ,loanPurposeDesc)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                            .subscribeWith(object : BranotecCallbackNewApi<MomentLoanCalcAndCheckResponseModelWSO2>() {

                                override fun onSuccessResponse(response: ResponseProtocol<MomentLoanCalcAndCheckResponseModelWSO2>) {
                                    super.onSuccessResponse(response)
                                    // A new instance is created for every calculation, so an
                                    // object already emitted by an earlier calc is not changed by
                                    // this one. checkMomentLoanRequest fills this new instance
                                    // afterwards.
                                    loanRequestResponse = LoanRequestResponse()
                                    // The conversion is given the shared instance to fill. Its
                                    // return value is not used, and the field itself is emitted
                                    // next.
                                    response.data?.getRestResponse(response, loanRequestResponse)
                                    // Reads the object's field when the value is emitted, which is
                                    // the instance created two lines above.
                                    t.onSuccess(this@LoanRequestNetworkManager.loanRequestResponse)
                                }

                                // Business blocks reach the subscriber as the exception returned
                                // by convertNdlExceptionToRestException, not as the raw
                                // BranotecExceptionNewApi.
                                override fun onBusinessBlock(e: BranotecExceptionNewApi) {
                                    t.onError(LoanRepaymentNetworkManager.convertNdlExceptionToRestException(e))
                                }
                            })
        }
    }


    /**
     * check new Moment loan request
     * return [LoanRequestResponse]
     *
     * @param patch
     * @param step
     * @param creditOfferId
     * @param creditProductId
     * @param loanPurposeCode
     * @param loanPurposeDesc
     * @param loanAmount
     * @param requestedLoanPeriod
     * @param paymentDate
     */
    fun checkMomentLoanRequest(patch: String, step: String, creditOfferId: String,
                          creditProductId: String,  loanPurposeCode: String,  loanPurposeDesc: String, loanAmount: String, requestedLoanPeriod: String, paymentDate: String): Single<LoanRequestResponse> {

        // Sends only the offer id; the result is merged into whatever loanRequestResponse
        // currently holds.
        return Single.create { t ->
            loanRequestNetworkManagerWSO2.checkMomentLoanRequest(creditOfferId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<MomentLoanCalcAndCheckResponseModelWSO2>() {
                        override fun onSuccessResponse(response: ResponseProtocol<MomentLoanCalcAndCheckResponseModelWSO2>) {
                            super.onSuccessResponse(response)
                            // Clears the URL, so getDoc has no document to request until one of
                            // the approve methods stores a new one.
                            ndlAgreementUrl = ""
                            // Fills the instance left by the last calcMomentLoanRequest without
                            // replacing it, so fields set by the calculation stay unless the check
                            // overwrites them. If no calculation ran, the initial empty instance
                            // is filled.
                            response.data?.getRestResponse(response, loanRequestResponse)
                            t.onSuccess(this@LoanRequestNetworkManager.loanRequestResponse)
                        }

                    })
        }
    }


    /**
     * approve new Moment loan request and get the doc
     * return [GeneralPdfResponse]
     *
     * @param action
     * @param creditOfferId
     * @param allowanceExistenceCode 1 when social security income has to be saved before getting the doc
     */
    fun approveMomentLoanAndGetDoc(action: String?,
                               creditOfferId: String,  allowanceExistenceCode: Int): Single<GeneralPdfResponse> {

        // Chains the approval, then, when allowanceExistenceCode is 1, the save of social security
        // income, then the document fetch. The subscriber gets only the final PDF response.
        return Single.create { t ->
            loanRequestNetworkManagerWSO2.approveLoanRequest(creditOfferId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<LoanApproveResponseModelWSO2>() {
                        // Runs on the main thread; each nested request below again subscribes on
                        // io and returns to main.
                        override fun onSuccessResponse(response: ResponseProtocol<LoanApproveResponseModelWSO2>) {
                            super.onSuccessResponse(response)

                            // The URL is stored before branching, so both document paths below,
                            // and any later getDoc, use this approval's document.
                            ndlAgreementUrl = response.data?.legalDocURL!!
                            // With code 1 the income must be saved before the document is
                            // requested; any other value, such as 0 or 2, goes to the else branch.
                            if (allowanceExistenceCode == 1) {
                                // The save and the document fetch run only when the product's
                                // code, its subCode and the calculated loanSN are all present;
                                // each value is passed as a string.
                                response.data?.theOfferedProduct?.loanTypeCode?.code?.toString()?.let { primarySymbolization ->
                                    response.data?.theOfferedProduct?.loanTypeCode?.subCode?.toString()?.let { secondarySymbolyzation ->
                                        response.data?.calculatedLoanDetails?.loanSN?.toString()?.let { loanSN ->
                                            LoanRequestNetworkManagerRest.saveSocialSecurityIncome(primarySymbolization, loanSN, secondarySymbolyzation)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribeOn(Schedulers.io())
                                                    .subscribeWith(object : BranotecCallback<Any>() {
                                                        // The document is fetched only after the save
                                                        // succeeds, so the agreement is requested once the
                                                        // income is stored.
                                                        override fun onSuccessResponse(response: Any) {
                                                            super.onSuccessResponse(response)

                                                            // Uses the URL stored at the start of the approval
                                                            // callback.
                                                            LoanRequestNetworkManagerRest.getDocRequest(ndlAgreementUrl)
                                                                    .observeOn(AndroidSchedulers.mainThread())
                                                                    .subscribeOn(Schedulers.io())
                                                                    .subscribeWith(object : BranotecCallback<LoanGetDocResponseModelWSO2>() {
                                                                        override fun onSuccessResponse(response: LoanGetDocResponseModelWSO2) {
                                                                            super.onSuccessResponse(response)
                                                                            // Converts the document model to the
                                                                            // GeneralPdfResponse that this method promises.
                                                                            t.onSuccess(response.getRestResponse())
                                                                        }
                                                                    })
                                                        }
                                                    })
                                        }
                                    }
                                }
                            } else {
                                // Skips the income save and fetches the document right after the
                                // approval.
                                LoanRequestNetworkManagerRest.getDocRequest(ndlAgreementUrl)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeOn(Schedulers.io())
                                        .subscribeWith(object : BranotecCallback<LoanGetDocResponseModelWSO2>() {
                                            override fun onSuccessResponse(response: LoanGetDocResponseModelWSO2) {
                                                super.onSuccessResponse(response)
                                                // Emits the same kind of GeneralPdfResponse as the
                                                // path with the income save, so callers cannot tell
                                                // which path ran.
                                                t.onSuccess(response.getRestResponse())
                                            }
                                        })
                            }

                        }

                    })
        }
    }


    /**
     * submit moment loan request
     * return [LoanRequestApproveResponse]
     *
     * @param creditOfferId
     * @param approveIndication
     * @param patch
     * @param step
     * @param creditProductId
     * @param loanPurpose
     * @param loanAmount
     * @param mLoanRequestedPurposeDescription
     * @param requestedLoanPeriod
     * @param firstPaymentDate
     */
    fun submitMomentLoanRequest(creditOfferId: String , approveIndication: Boolean,
                   patch: String, step: String,
                   creditProductId: String,  loanPurpose: String,  loanAmount: String, mLoanRequestedPurposeDescription: String, requestedLoanPeriod: String, firstPaymentDate: String): Single<LoanRequestApproveResponse> {

        // Sends the offer id and the approval flag; the response is converted without the protocol
        // wrapper.
        return Single.create { t ->
            loanRequestNetworkManagerWSO2.submitMomentLoanRequest(creditOfferId, approveIndication)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<MomentLoanSubmitResponseModelWSO2>() {
                        override fun onSuccessResponse(response: ResponseProtocol<MomentLoanSubmitResponseModelWSO2>) {
                            // Unlike the start and calc steps, this conversion takes no arguments.
                            val restResponse = response.data?.getRestResponse()
                            if (restResponse != null) {
                                t.onSuccess(restResponse)
                            }
                        }
                    })
        }
    }


    /**
     * get the agreement doc of the loan request
     * return [GeneralPdfResponse]
     *
     * @param action
     *
     */
    fun getDoc(action: String?): Single<GeneralPdfResponse> {

        // Reads ndlAgreementUrl at subscription time, so an approve step must have stored it
        // first. After a check step or performLoanRequest, the URL is empty until a new approval.
        return Single.create { t ->
            LoanRequestNetworkManagerRest.getDocRequest(ndlAgreementUrl)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object: BranotecCallback<LoanGetDocResponseModelWSO2>(){
                        // Uses the older callback type, which passes the model directly rather
                        // than wrapped in ResponseProtocol.
                        override fun onSuccessResponse(response: LoanGetDocResponseModelWSO2) {
                            super.onSuccessResponse(response)
                            // The same conversion used by approveMomentLoanAndGetDoc, so both
                            // paths return the same PDF shape.
                            t.onSuccess(response.getRestResponse())
                        }
                    })
        }
    }

    /**
     * start Full Loan Request service
     * return [PutLoanRequest]
     *
     * @param action
     * @param creditProductId
     * @param view
     * @param patch
     * @param step
     * @param amount
     * @param loanPurposeCode
     * @param proposalAmount
     * @param partnershipCode
     * @param creditProposalId
     */
    fun initLoanRequest(action: String, creditProductId: String,
                        view: String, patch: String?, step: String?, amount: Int,  loanPurposeCode: Int,
                        proposalAmount: Int, partnershipCode: Int? = null, creditProposalId: String?): Single<PutLoanRequest> {
        // partnershipCode defaults to null and is passed through to startLoanRequest as it is.
        return Single.create { t ->
            loanRequestNetworkManagerWSO2.startLoanRequest(creditProductId, amount, loanPurposeCode, proposalAmount, partnershipCode, creditProposalId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<LoanStartResponseModelWSO2>() {
                        override fun onSuccessResponse(response: ResponseProtocol<LoanStartResponseModelWSO2>) {
                            // The result is a PutLoanRequest built from the protocol wrapper.
                            val restResponse = response.data?.getRestResponse(response)
                            t.onSuccess(restResponse!!)
                        }

                    })
        }

    }


    /**
     * start Full Loan Request service For Car
     * return [PutLoanRequest]
     *
     * @param action
     * @param creditProductId
     * @param view
     * @param patch
     * @param step
     * @param loanAmount
     * @param amount
     * @param loanPurposeCode
     * @param proposalAmount
     * @param partnershipCode
     * @param creditProposalId
     */
    fun initLoanRequestForCar(action: String, creditProductId: String,
                        view: String, patch: String?, step: String?, loanAmount : Int, amount: Int,  loanPurposeCode: Int,
                        proposalAmount: Int, partnershipCode: Int, creditProposalId: String?): Single <PutLoanRequest>{
        // Calls the same startLoanRequest as initLoanRequest; here partnershipCode is a required
        // Int rather than a nullable one with a default.
        return Single.create { t ->
            loanRequestNetworkManagerWSO2.startLoanRequest(creditProductId, amount, loanPurposeCode, proposalAmount, partnershipCode, creditProposalId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<LoanStartResponseModelWSO2>() {
                        override fun onSuccessResponse(response: ResponseProtocol<LoanStartResponseModelWSO2>) {
                            // Converted exactly as in initLoanRequest, so both start methods give
                            // the same response type.
                            val restResponse = response.data?.getRestResponse(response)
                            t.onSuccess(restResponse!!)
                        }

                    })
        }

    }


    /**
     * calculate new Full loan request
     * return [CheckLoanResponse]
     *
     * @param creditOfferID
     * @param create
     * @param patch
     * @param step
     * @param view
     * @param requestedLoanAmount
     * @param requestedLoanPeriod
     * @param loanPurposeCode
     * @param loanPurposeDesc
     * @param paymentDay
     * @param creditProductID
     * @param creditFirstPaymentDate in yyyyMMdd format

     */
    fun calcLoanRequest(creditOfferID: String, create: String, patch: String,
                        step: String, view: String, requestedLoanAmount: String,
                        requestedLoanPeriod: String, loanPurposeCode: String?,
                        loanPurposeDesc: String, paymentDay: String? ,
                        creditProductID: String, creditFirstPaymentDate: String): Single<CheckLoanResponse> {

        // Same conversion as in calcMomentLoanRequest, with the same eager parse and the same
        // lenient handling of out-of-range months or days.
        var dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        // Only the hyphenated date is sent on; the original string is not passed to the WSO2 call.
        val newDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dateFormat.parse(creditFirstPaymentDate))


        // A null loanPurposeCode is sent as an empty string, because the WSO2 call takes a
        // non-null value.
        return Single.create { t ->
            loanRequestNetworkManagerWSO2.calcLoanRequest(creditOfferID,requestedLoanAmount, requestedLoanPeriod,newDateFormat, loanPurposeCode?:"",loanPurposeDesc)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<LoanCalcAndCheckResponseModelWSO2NewLobby>() {

                        override fun onSuccessResponse(response: ResponseProtocol<LoanCalcAndCheckResponseModelWSO2NewLobby>) {
                            super.onSuccessResponse(response)
                            // A fresh CheckLoanResponse for each calculation.
                            // checkAndApproveLoanRequest later fills this instance, so it must run
                            // after this method to build on its result.
                            checkLoanResponse = CheckLoanResponse()
                            // Fills the shared instance through the conversion; its return value
                            // is not used.
                            response.data?.getRestResponse(response, checkLoanResponse)
                            // Emits the field, which the following check and approve steps will
                            // keep changing.
                            t.onSuccess(this@LoanRequestNetworkManager.checkLoanResponse)
                        }

                        // Business blocks are passed to the subscriber as the converted rest
                        // exception, as in calcMomentLoanRequest.
                        override fun onBusinessBlock(e: BranotecExceptionNewApi) {
                            t.onError(LoanRepaymentNetworkManager.convertNdlExceptionToRestException(e))
                        }
                    })
        }
    }


    /**
     * check and approve new Full loan request
     * return [CheckLoanResponse]
     *
     * @param creditOfferId
     */
    fun checkAndApproveLoanRequest(creditOfferId: String): Single<CheckLoanResponse> {

        // Runs a check and, depending on its answer, an approval as well, so one subscription may
        // send one request or two.
        return Single.create { t ->
            loanRequestNetworkManagerWSO2.checkLoanRequest(creditOfferId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<LoanCheckResponseModelWSO2>() {
                        override fun onSuccessResponse(response: ResponseProtocol<LoanCheckResponseModelWSO2>) {
                            // Cleared before the check, so a URL from an earlier flow is never
                            // used for this offer unless the approval below provides one.
                            ndlAgreementUrl = ""
                            // This conversion takes only the target instance and fills
                            // checkLoanResponse in place.
                            response.data?.getRestResponse(checkLoanResponse)
                            // True means the check result is emitted at once and no approval is
                            // sent. False or null sends the approval, so an absent flag is treated
                            // like false.
                            if(response.data?.needToCheckGreenLine == true) {
                                t.onSuccess(this@LoanRequestNetworkManager.checkLoanResponse)
                            } else{
                                // Nested request, started from the main-thread callback and again
                                // run on io.
                                loanRequestNetworkManagerWSO2.approveLoanRequestNewLobby(creditOfferId)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeOn(Schedulers.io())
                                        .subscribeWith(object: BranotecCallbackNewApi<LoanApproveResponseModelWSO2NewLobby>(){
                                            override fun onSuccessResponse(response: ResponseProtocol<LoanApproveResponseModelWSO2NewLobby>) {
                                                // The URL is replaced only when the approval returns
                                                // one; otherwise it stays empty from the reset
                                                // above.
                                                response.data?.legalDocURL?.let {
                                                    ndlAgreementUrl = response.data?.legalDocURL!!
                                                }
                                                // Merges the approval into the same
                                                // checkLoanResponse and emits the result of
                                                // getApproveRestResponse. A null result ends the
                                                // Single with an IllegalStateException.
                                                response.data?.getApproveRestResponse(response, checkLoanResponse)?.let { restResponse ->
                                                    t.onSuccess(restResponse)
                                                } ?: t.onError(IllegalStateException("Approve response is missing"))
                                            }
                                        })

                            }
                        }

                    })
        }
    }

    /**
     * submit new Full loan request
     * return [FinalApprovalResponse]
     *
     * @param creditOfferId
     * @param approveIndication
     * @param create
     * @param patch
     * @param step
     * @param view
     * @param creditProductId
     */
    fun submitLoanRequest(creditOfferId: String ,
                          approveIndication: Boolean,  create: String, patch: String,
                          step: String, view: String,  creditProductId: String): Single<FinalApprovalResponse> {

        // Sends the offer id and the approval flag to submitLoanRequest and converts the result to
        // FinalApprovalResponse.
        return Single.create { t ->
            loanRequestNetworkManagerWSO2.submitLoanRequest(creditOfferId, approveIndication)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<LoanSubmitResponseModelWSO2>() {
                        override fun onSuccessResponse(response: ResponseProtocol<LoanSubmitResponseModelWSO2>) {
                            // A value is emitted only when data is present and converts to a
                            // non-null response.
                            val restResponse = response.data?.getRestResponse(response)
                            if (restResponse != null) {
                                t.onSuccess(restResponse)
                            }
                        }


                    })
        }
    }

    /**
     * submit new Full loan request - Redirection to branch condition
     * return [CheckLoanResponse]
     *
     * @param creditOfferId
     * @param approveIndication
     * @param isSmsRequested when false, placeholder phone values are sent
     * @param phoneNumber
     * @param phoneNumberPrefix
     * @param isLoanSuspended
     */
    fun submitBranchLoanRequest(creditOfferId: String ,
                                approveIndication: Boolean, create: String, patch: String,
                                step: String, view: String, isSmsRequested: Boolean,
                                phoneNumber: String, phoneNumberPrefix: String, loanPurposeDesc: String?,
                                creditProductId: String, isLoanSuspended: Boolean=false):Single<CheckLoanResponse> {

        // Default prefix and number, sent when no SMS is requested; both are replaced when it is.
        var phoneNumPrefix = "054"
        var phoneNum = "1234321"
        // With isSmsRequested true, the caller's prefix and number are sent exactly as given.
        if(isSmsRequested) {
            phoneNumPrefix = phoneNumberPrefix
            phoneNum = phoneNumber
        }
        // isSmsRequested is sent as well, so the server gets the flag along with the phone values;
        // isLoanSuspended defaults to false.
        return Single.create { t ->
            loanRequestNetworkManagerWSO2.submitBranchLoanRequest(creditOfferId, approveIndication, isSmsRequested, phoneNumPrefix, phoneNum, isLoanSuspended)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<LoanSubmitBranchResponseModelWSO2>() {
                        override fun onSuccessResponse(response: ResponseProtocol<LoanSubmitBranchResponseModelWSO2>) {
                            // The branch submit converts without arguments into a
                            // CheckLoanResponse, the same type the calc and check steps use.
                            val restResponse = response.data?.getRestResponse()
                            if (restResponse != null) {
                                t.onSuccess(restResponse)
                            }
                        }


                    })
        }
    }


    /**
     * perform a co-existence loan for user, using the legacy loan data stored in the loans session
     * return [BrunchApprovalResponse]
     *
     * @param action
     * @param view
     */
    fun performLoanRequest(action: String, view: String): Single<BrunchApprovalResponse> {
        // Everything inside runs at subscription, including the URL reset and the read of the
        // session data.
        return Single.create {t ->
            ndlAgreementUrl = ""

            // Zero defaults for the three ids sent to the server when the session holds no legacy
            // loan data.
            var loanSN = 0
            var code = 0
            var subCode = 0

            // Set by legacyLoanRequest, so that call must have succeeded first for real ids to be
            // sent. For example, with no data stored, performLoanRequest(0, 0, 0) is sent.
            val legacyLoanData=LoansSession.instance.legacyLoanData
            legacyLoanData?.let {
                loanSN =legacyLoanData.loanSN
                code=legacyLoanData.code
                subCode=legacyLoanData.subCode
            }

            // Passes the loan SN, code and subCode, in that order, to the WSO2 perform call.
            loanRequestNetworkManagerWSO2.performLoanRequest(loanSN,code,subCode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<LoanPerformResponseModelWSO2>() {
                        override fun onSuccessResponse(response: ResponseProtocol<LoanPerformResponseModelWSO2>) {
                            // The perform result converts without arguments into
                            // BrunchApprovalResponse.
                            val restResponse = response.data?.getRestResponse()
                            if (restResponse != null) {
                                t.onSuccess(restResponse)
                            }
                        }

                    })
        }
    }

    /**
     * extract more user data about the coExistence loan
     * return [LoansWorldStatusLoanResponse]
     *
     */
    fun legacyLoanRequest(): Single<LoansWorldStatusLoanResponse> {

        // Fetches the legacy loan, stores its ids in LoansSession for performLoanRequest, and
        // emits the converted status.
        return Single.create { t ->
            loanRequestNetworkManagerWSO2.legacyLoanRequest()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<LegacyLoanResponseModelWSO2>() {
                        // The older callback type; the model arrives without a protocol wrapper.
                        override fun onSuccessResponse(response: LegacyLoanResponseModelWSO2) {
                            super.onSuccessResponse(response)

                            // let just binds the converted response; its null fields are stored as
                            // 0, so a missing loanTypeCode gives code 0 and subCode 0.
                            response.getRestResponse().let()
                            {
                                //set the legacy loan data in the loans session to use it later
                                LoansSession.instance.legacyLoanData = LegacyLoanData(it.loanSN?:0, it.loanTypeCode?.code?:0,it.loanTypeCode?.subCode?:0)
                                // Emitted after the session is written, so a performLoanRequest
                                // subscribed from the subscriber's success handler sees the new
                                // data.
                                t.onSuccess(it)

                            }
                        }

                        // Only this callback type's error response is forwarded, and the raw
                        // BranotecException is passed to the subscriber without conversion.
                        override fun onErrorResponse(e: BranotecException) {
                            super.onErrorResponse(e)
                            t.onError(e)
                        }
                    })
        }
    }


    /**
     * approve new Full loan request
     * return [ImplementLoanResponse]
     *
     * @param creditOfferId
     * @param questionnaireData
     */
    fun approveLoanRequest(creditOfferId: String,  create: String, patch: String,
                           step: String, view: String,
                           paymentAmount: String,  requestedPaymentDate: String,
                           questionnaireData: QuestionResponse? = null): Single<ImplementLoanResponse> {

        // questionnaireData defaults to null; the result from saveQuestionnaireResults can be
        // passed here.
        return Single.create { t ->
            loanRequestNetworkManagerWSO2.approveLoanRequest(creditOfferId, questionnaireData)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<LoanApproveResponseModelWSO2>() {
                        override fun onSuccessResponse(response: ResponseProtocol<LoanApproveResponseModelWSO2>) {
                            // Stores the URL only when one is returned; otherwise the value from
                            // earlier calls is kept, because this method does not reset it.
                            response.data?.legalDocURL?.let {
                                ndlAgreementUrl = response.data?.legalDocURL!!
                            }
                            // The approve conversion builds an ImplementLoanResponse from the
                            // protocol wrapper.
                            val restResponse = response.data?.getApproveRestResponse(response)
                            if (restResponse != null) {
                                t.onSuccess(restResponse)
                            }
                        }


                    })
        }
    }

    /**
     * approve new Full loan request with questionnaire data
     * return [CheckLoanResponse]
     *
     * @param creditOfferId
     * @param questionnaireData
     */
    fun approveQuestionereRequest(creditOfferId: String,  create: String, patch: String,
                           step: String, view: String,
                           requestedLoanAmount: String,  requestedLoanPeriod: String, loanPurposeCode: String?,
                           loanPurposeDesc: String?, mCreditProductID: String ,mCreditFirstPaymentDate: String,
                                  questionnaireData: QuestionResponse? = null
               ): Single<CheckLoanResponse> {

        // Same WSO2 approve call as approveLoanRequest, but the result is converted into a
        // CheckLoanResponse.
        return Single.create {t ->
            loanRequestNetworkManagerWSO2.approveLoanRequest(creditOfferId, questionnaireData)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<LoanApproveResponseModelWSO2>() {
                        override fun onSuccessResponse(response: ResponseProtocol<LoanApproveResponseModelWSO2>) {
                            response.data?.legalDocURL?.let {
                                // Same rule as approveLoanRequest: the URL changes only when the
                                // response contains one.
                                ndlAgreementUrl = response.data?.legalDocURL!!
                            }
                            // Unlike approveLoanRequest, this conversion takes no arguments.
                            val restResponse = response.data?.getCheckRestResponse()
                            if (restResponse != null) {
                                t.onSuccess(restResponse)
                            }
                        }


                    })
        }
    }

    /**
     * get ranges and goals for the lobby
     *
     *
     * @return [RangesAndGoalsResponse]
     */
    fun lobbyRangesAndGoals(): Single<RangesAndGoalsResponse> {
        // Always fetches the WSO2 credit proposals first; its populationType then decides where
        // the ranges and goals come from.
        return Single.create {t ->
            loanRequestNetworkManagerWSO2.getCreditProposals()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object: BranotecCallbackNewApi<CreditProposalsResponseModelWSO2>() {
                        override fun onSuccessResponse(response: ResponseProtocol<CreditProposalsResponseModelWSO2>) {
                        // For this population type, the ranges and goals come from a second, REST
                        // request, and the proposals just fetched are not used.
                        if(response.data.populationType == 3){  // population type 3: bank employee
                            // A nested REST request, run on io, whose response is already a
                            // RangesAndGoalsResponse and needs no conversion.
                            LoanRequestNetworkManagerRest.lobbyRangesAndGoals()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribeWith(object: BranotecCallback<RangesAndGoalsResponse>(){
                                        override fun onSuccessResponse(response: RangesAndGoalsResponse) {
                                            super.onSuccessResponse(response)
                                            // Emits the REST model unchanged.
                                            t.onSuccess(response)
                                        }

                                        // REST business blocks reach the subscriber as the raw
                                        // BranotecException, without the conversion used for the
                                        // WSO2 block below.
                                        override fun onBusinessBlock(e: BranotecException) {
                                            t.onError(e)
                                        }
                                    })
                        }
                        else{
                            // Any other population type converts the proposals already fetched, so
                            // only one request is sent.
                            response.data?.getRestResponse(response)?.let { it1 -> t.onSuccess(it1) }
                        }
                        }

                        // Business blocks from the first, WSO2 request are converted into rest
                        // exceptions.
                        override fun onBusinessBlock(e: BranotecExceptionNewApi) {
                            t.onError(LoanRepaymentNetworkManager.convertNdlExceptionToRestException(e))
                        }
                    })
        }

    }

    /**
     * perform consent temporal request and then the consent type request
     *
     * @param creditProductId
     * @param requestedCreditAmount
     * @param loanPurposeCode
     * @param useAdvancedModel
     * @return [ChanaConsentTypeResponse]
     */
    fun consentTypeRequest(creditProductId: String, requestedCreditAmount: String, loanPurposeCode: String? = null, useAdvancedModel: Boolean?): Single<ChanaConsentTypeResponse> {
        // Two steps in order: the temporal consent request, with creditProductId and a fixed 99,
        // then the consent type request.
        return Single.create {t ->
            ChanaNetworkManager.consentTemporalRequest(creditProductId,99)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
                .subscribeWith(object: BranotecCallback<Any>(){
                    // The consent type is requested only after the temporal request succeeds; its
                    // Any response is not read.
                    override fun onSuccessResponse(response: Any) {
                        super.onSuccessResponse(response)

                        // The amount, product id and the nullable useAdvancedModel are passed on.
                        LoanRequestNetworkManagerRest.getConsentType(requestedCreditAmount, creditProductId, useAdvancedModel)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeWith(object: BranotecCallback<ChanaConsentTypeResponse>(){
                                override fun onSuccessResponse(response: ChanaConsentTypeResponse) {
                                    super.onSuccessResponse(response)
                                    // Emits the REST response unchanged.
                                    t.onSuccess(response)
                                }

                                // Business blocks of the second request are forwarded raw.
                                override fun onBusinessBlock(e: BranotecException) {
                                    t.onError(e)
                                }
                            })

                    }
                })
        }
    }


    /**
     * get loan suggestions for the client
     *
     * @param actualRequestAmount
     * @param loanPurposeCode
     * @param loanPurposeBundleId
     * @param loanPurposeDescription
     * @return [SuggestionsResponse]
     */
    fun getSuggestions(actualRequestAmount: Double, loanPurposeCode: Int,
                       loanPurposeBundleId: String, loanPurposeDescription: String): Single<SuggestionsResponse> {
        // The amount, purpose code, bundle id and description are passed to the WSO2 call in that
        // order.
        return Single.create{t->

            loanRequestNetworkManagerWSO2.getSuggestionsForClient(actualRequestAmount, loanPurposeCode, loanPurposeBundleId, loanPurposeDescription)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object: BranotecCallbackNewApi<CreditProposalSuggestionsModelWSO2>() {
                        override fun onSuccessResponse(response: ResponseProtocol<CreditProposalSuggestionsModelWSO2>) {
                            // The generic conversion; getCarSuggestions uses a separate conversion
                            // on the same model.
                            response.data?.getRestResponse(response)?.let { t.onSuccess(it) }
                        }
                    })
        }

    }

    /**
     * get suggestions for car loan
     *
     * @param loanPurposeCode
     * @param agencyCode
     * @param actualRequestAmount
     * @param loanPurposeBundleId
     * @param loanPurposeDescription
     * @return [CarLoanSuggestionsResponse]
     */
    fun getCarSuggestions(loanPurposeCode: Int, agencyCode: Int,
                          actualRequestAmount: Double, loanPurposeBundleId: String, loanPurposeDescription: String): Single<CarLoanSuggestionsResponse> {
        // Same suggestion model as getSuggestions, with agencyCode added as the last argument of
        // the car call.
        return Single.create{t->
            loanRequestNetworkManagerWSO2.getSuggestionsForCar(actualRequestAmount, loanPurposeCode, loanPurposeBundleId, loanPurposeDescription, agencyCode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object: BranotecCallbackNewApi<CreditProposalSuggestionsModelWSO2>() {
                        override fun onSuccessResponse(response: ResponseProtocol<CreditProposalSuggestionsModelWSO2>) {
                            // getRestResponseForCar gives a CarLoanSuggestionsResponse from the
                            // same model type.
                            response.data?.getRestResponseForCar(response)?.let { t.onSuccess(it) }
                        }

                        // Unlike getSuggestions, business blocks here are converted and passed to
                        // the subscriber.
                        override fun onBusinessBlock(e: BranotecExceptionNewApi) {
                            t.onError(LoanRepaymentNetworkManager.convertNdlExceptionToRestException(e))
                        }


                    })

        }

    }

    /**
     * get car agencies branches
     *
     * @param loanPurposeCodeCode
     * @param populationType
     * @return [CarAgenciesInfoResponse]
     */

    fun getCarAgenciesInfo(loanPurposeCodeCode: Int, populationType: Int): Single<CarAgenciesInfoResponse>{
        // Sends the purpose code and population type, and converts the partnership model into
        // agency info.
        return Single.create{t ->
            loanRequestNetworkManagerWSO2.getCarAgenciesInfo(loanPurposeCodeCode, populationType)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object: BranotecCallback<ResponceExternalPartnershipCarLoanModelWSO2>() {
                        override fun onSuccessResponse(response: ResponceExternalPartnershipCarLoanModelWSO2) {
                            super.onSuccessResponse(response)

                            // let only binds the converted value for the emit.
                            response.getRestResponse().let()
                            {
                                t.onSuccess(it)
                            }

                        }
                    })
        }
    }


    /**
     * get table components of the questionnaire for the credit proposal selected in the lobby
     *
     *
     * @return [CreditInitResponse]
     */
    fun getQuestionnaireConstruction(): Single<CreditInitResponse> {
        // Takes no arguments; the WSO2 call works on the proposal selected in the lobby.
        return Single.create { t ->
            loanRequestNetworkManagerWSO2.getQuestionnaireConstruction()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<QuestionnaireConstructionResponseModelWSO2>() {
                        override fun onSuccessResponse(response: ResponseProtocol<QuestionnaireConstructionResponseModelWSO2>) {
                            // A value is emitted only when data is present and the conversion is
                            // non-null.
                            response.data?.getRestResponse()?.let {
                                t.onSuccess(it)
                            }
                        }


                    })
        }
    }

    /**
     * save the questionnaire results for the current selected proposal loan
     *
     * @param creditOfferId
     * @param questionnaireCode
     * @param productPurposeCode
     * @param questionnaireSubCode
     * @param mortgageMonthlyPaymentAmt
     * @param questionnaireVersion
     * @param partyId
     * @param rentExpenseMonthlyAmount
     * @param owners
     *
     */
    fun saveQuestionnaireResults(creditOfferId: String, questionnaireCode: Int, productPurposeCode: String,
                                 questionnaireSubCode: Int,  mortgageMonthlyPaymentAmt: Int,
                                 questionnaireVersion: Int, partyId: String?, rentExpenseMonthlyAmount: Int, owners: ArrayList<Owners>?) : Single<QuestionResponse>{
        // The QuestionResponse emitted here has the type that approveLoanRequest and
        // approveQuestionereRequest accept as questionnaireData.
        return Single.create { t ->
            loanRequestNetworkManagerWSO2.saveQuestionnaireResults(
                    creditOfferId, productPurposeCode,rentExpenseMonthlyAmount, mortgageMonthlyPaymentAmt, partyId, owners)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<QuestionnaireAssessmentResponseModelWSO2>() {
                        override fun onSuccessResponse(response: ResponseProtocol<QuestionnaireAssessmentResponseModelWSO2>) {
                            // The assessment model converts without arguments into that
                            // QuestionResponse.
                            response.data?.getRestResponse()?.let {
                                t.onSuccess(it)
                            }
                        }


                    })
        }
    }

    /**
     * set the additional questions parameters from the questionnaire flow
     *
     * @param questionnaireId
     * @param questionnaireType
     * @param creditOfferId
     * @param otherIncome
     * @param otherExpenses
     */
    fun additionalQuestions(questionnaireId: Long, questionnaireType: Int, creditOfferId: String, otherIncome: String, otherExpenses: String): Single<Any>{

        // Passes the questionnaire id and type, the offer id, and the income and expense strings,
        // and emits the converted result.
        return Single.create { t ->
            loanRequestNetworkManagerWSO2.additionalQuestions(
                    questionnaireId, questionnaireType,creditOfferId, otherIncome, otherExpenses)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<QuestionnaireAdditionalQuestionsResponseModelWSO2>() {
                        override fun onSuccessResponse(response: ResponseProtocol<QuestionnaireAdditionalQuestionsResponseModelWSO2>) {
                            // Emitted through Single<Any>, so callers get no typed result from
                            // this step.
                            response.data?.getRestResponse()?.let {
                                t.onSuccess(it)
                            }
                        }


                    })
        }

    }
}
