/*
 * Routes every loan and moment-loan step to one of two back ends, chosen by the useNDL flag: the
 * WSO2 client held here, or the static GreenCreditNetworkManagerRest calls. Each step returns a
 * Single of the REST response type, so callers get the same types from either back end. On the
 * WSO2 side, each reply is converted to its REST type before it is emitted. Several steps depend
 * on state shared across calls: a calc result saved by a consent call, the agreement URL saved by
 * approve calls, and the legacy loan data saved in LoansSession. This means the steps must run in
 * the loan flow's order.
 */
package com.ralraro.network.loan

import android.text.TextUtils
import com.ralraro.LoansSession
import com.ralraro.model.LegacyLoanData
import com.ralraro.network.leagalInforamtionLoan.ChanaNetworkManager
import com.ralraro.network.loan.wso2.GreenCreditNetworkManagerWSO2
import com.ralraro.requests.loan.data.Owners
import com.ralraro.response.common.ChanaConsentTypeResponse
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.BrunchApprovalResponse
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.CoexistenceResponse
import com.ralraro.response.loan.FinalApprovalResponse
import com.ralraro.response.loan.ImplementLoanResponse
import com.ralraro.response.loan.InitLoanRequestResponse
import com.ralraro.response.loan.LoanRequestApproveResponse
import com.ralraro.response.loan.LoanRequestResponse
import com.ralraro.response.loan.LoansWorldStatusLoanResponse
import com.ralraro.response.loan.PutLoanRequest
import com.ralraro.response.loan.QuestionResponse
import com.ralraro.response.loan.wso2.LegacyLoanResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanApproveResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanCalcAndCheckResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanCancelResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanCheckResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanGetDocResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanGetPhonesResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanPerformResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanStartResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanSubmitBranchResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanSubmitResponseModelWSO2
import com.ralraro.response.loan.wso2.MomentLoanCalcAndCheckResponseModelWSO2
import com.ralraro.response.loan.wso2.MomentLoanStartResponseModelWSO2
import com.ralraro.response.loan.wso2.MomentLoanSubmitResponseModelWSO2
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The object is a singleton, so the mutable fields below are shared by all callers and carry state
 * from one loan step to the next.
 */
object GreenCreditNetworkManager {

    /**
     * Each method except checkCoExistence and cancelLoanRequest reads this flag when it is called,
     * not when the returned Single is subscribed. Changing it after a method returns does not
     * switch a Single that was already built.
     */
    var useNDL = false

    /**
     * Created and filled by the WSO2 branch of getMomentConsentType. The WSO2 branch of
     * checkMomentLoanRequest then updates and emits it. Because it is lateinit, calling
     * checkMomentLoanRequest with useNDL first throws UninitializedPropertyAccessException.
     */
    private lateinit var loanRequestResponse: LoanRequestResponse
    /**
     * Replaced with a fresh instance and filled from the calc reply in the WSO2 branch of
     * getLoanConsentType, each time that branch succeeds.
     */
    private lateinit var implementLoanResponse: ImplementLoanResponse
    /**
     * This is set from legalDocURL by the approve calls on the NDL path and cleared when a loan
     * request starts. getDoc and getDocMultiChannelLoan read it directly, so an approve call must
     * have set it first.
     */
    private lateinit var ndlAgreementUrl: String

    /**
     * The one WSO2 client used by all WSO2 branches, so requests from every method go through the
     * same instance.
     */
    private val greenCreditNetworkManagerWSO2 = GreenCreditNetworkManagerWSO2()

    /**
     * Always goes to the REST back end, whatever useNDL is set to.
     */
    fun checkCoExistence(creditGroupCode: String): Single<CoexistenceResponse> = GreenCreditNetworkManagerRest.checkCoexistence(creditGroupCode)

    /**
     * On the WSO2 path, starts a moment loan and converts the start reply into the REST init
     * response. Otherwise it calls the REST init directly.
     */
    fun initMomentLoanRequest(creditProductId: String): Single<InitLoanRequestResponse> {
        return if (useNDL) {
            // doOnSubscribe passes the inner subscription to the emitter, so disposing the
            // returned Single also disposes the WSO2 request. doOnError forwards request failures.
            // tryOnError is used so that an error arriving after the emitter has finished is not
            // rethrown.
            Single.create { emitter ->
                greenCreditNetworkManagerWSO2.startMomentLoanRequest(creditProductId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnError { emitter.tryOnError(it) }
                    .doOnSubscribe { emitter.setDisposable(it) }
                    .subscribeWith(object : BranotecCallbackNewApi<MomentLoanStartResponseModelWSO2>() {
                        // If the reply has no data, or the conversion returns null, the Single
                        // fails with IllegalStateException rather than never emitting.
                        override fun onSuccessResponse(protocol: ResponseProtocol<MomentLoanStartResponseModelWSO2>) {
                            protocol.data?.getRestResponse(protocol)?.let {
                                emitter.onSuccess(it)
                            } ?: emitter.tryOnError(IllegalStateException("Empty moment loan start response"))
                        }
                    })
            }
        } else {
            // The REST path makes one call, and its errors and threading are whatever that Single
            // defines.
            GreenCreditNetworkManagerRest.initMomentLoanRequest(creditProductId)
        }
    }

    /**
     * On the WSO2 path, this runs three requests in sequence: calc, then the temporal consent
     * request, then the consent-type lookup. Only the consent type is emitted. The calc result is
     * saved in loanRequestResponse for checkMomentLoanRequest to use. The REST path only looks up
     * the consent type and does not touch loanRequestResponse.
     */
    fun getMomentConsentType(
        requestedCreditAmount: String,
        creditProductId: String,
        creditActionTypeCode: String? = null,
        creditOfferId: String,
        loanPurposeCode: String,
        loanPurposeDesc: String,
        requestedLoanPeriod: String,
        paymentDate: Int
    ): Single<ChanaConsentTypeResponse> {
        return if (useNDL) {
            // The input pattern is parsed with the device locale and the output is formatted with
            // Locale.US. For example, an eight-digit yyyyMMdd value becomes its yyyy-MM-dd form.
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing.
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val sdfFinal = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            // This parse runs when the method is called, outside the Single. Input that does not
            // parse therefore throws ParseException to the caller, not through the Single.
            val firstPaymentDate = sdfFinal.format(sdf.parse(paymentDate.toString()))
            // As in the other WSO2 branches, subscribeOn(io) runs the request off the main thread
            // and observeOn delivers the callback on the Android main thread.
            return Single.create { emitter ->
                greenCreditNetworkManagerWSO2.calcMomentLoanRequest(
                    creditOfferId,
                    requestedCreditAmount,
                    requestedLoanPeriod,
                    firstPaymentDate,
                    loanPurposeCode,
                    loanPurposeDesc
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<MomentLoanCalcAndCheckResponseModelWSO2>() {
                        override fun onSuccessResponse(protocol: ResponseProtocol<MomentLoanCalcAndCheckResponseModelWSO2>) {
                            super.onSuccessResponse(protocol).apply {
                                // A new LoanRequestResponse replaces any earlier one before the
                                // calc data is copied into it. Later calls therefore never see
                                // fields left over from a previous loan.
                                loanRequestResponse = LoanRequestResponse()
                                protocol.data?.getRestResponse(protocol, loanRequestResponse)
                                // The consent-type lookup starts only after this request succeeds.
                                // The value 40 is passed to it unchanged.
                                ChanaNetworkManager.consentTemporalRequest(creditProductId, 40)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribeWith(object : BranotecCallback<Any>() {
                                        override fun onSuccessResponse(result: Any) {
                                            super.onSuccessResponse(result)
                                            // The same consent-type call that the REST branch
                                            // returns directly, so both paths end with the same
                                            // response type.
                                            ChanaNetworkManager.getConsentType(requestedCreditAmount, creditProductId, creditActionTypeCode)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribeOn(Schedulers.io())
                                                .subscribeWith(object : BranotecCallback<ChanaConsentTypeResponse>() {
                                                    override fun onSuccessResponse(consentType: ChanaConsentTypeResponse) {
                                                        super.onSuccessResponse(consentType)
                                                        emitter.onSuccess(consentType)
                                                    }

                                                    // Only this innermost stage overrides onError to
                                                    // fail the returned Single. Errors in the two
                                                    // earlier requests are handled only by their
                                                    // callback classes.
                                                    override fun onError(e: Throwable) {
                                                        super.onError(e)
                                                        emitter.tryOnError(e)
                                                    }
                                                })
                                        }
                                    })
                            }
                        }
                    })
            }
        } else {
            // No calc step runs on this path, so loanRequestResponse is left as it was.
            ChanaNetworkManager.getConsentType(requestedCreditAmount, creditProductId, creditActionTypeCode)
        }
    }


    /**
     * On WSO2 this reads back the calc and check result for the offer into the saved
     * loanRequestResponse. On REST it runs the approve call twice. Some parameters are used only
     * on REST, and creditOfferId only on WSO2.
     */
    fun checkMomentLoanRequest(
        creditOfferId: String,
        creditProductId: String,
        loanPurposeCode: String,
        loanPurposeDesc: String,
        loanAmount: String,
        requestedLoanPeriod: String,
        paymentDate: Int
    ): Single<LoanRequestResponse> {
        return if (useNDL) {
            // Depends on getMomentConsentType having run with useNDL, because it updates and emits
            // the instance that call created.
            return Single.create { emitter ->
                greenCreditNetworkManagerWSO2.checkMomentLoanRequest(creditOfferId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<MomentLoanCalcAndCheckResponseModelWSO2>() {
                        override fun onSuccessResponse(protocol: ResponseProtocol<MomentLoanCalcAndCheckResponseModelWSO2>) {
                            super.onSuccessResponse(protocol).apply {
                                // The same instance is both updated and emitted. Fields the check
                                // reply does not set keep the values from the earlier calc. If
                                // data is null, the unchanged instance is still emitted.
                                protocol.data?.getRestResponse(protocol, loanRequestResponse)
                                emitter.onSuccess(loanRequestResponse)
                            }
                        }
                    })
            }
        } else {
            // First of two sequential calls, differing only in the second argument, "1" and then
            // "2". flatMap means the second call runs only after the first succeeds, and only the
            // second call's response is emitted.
            GreenCreditNetworkManagerRest.approveMomentLoanRequest(
                "true",
                "1",
                creditProductId,
                loanPurposeCode,
                loanAmount,
                loanPurposeDesc,
                requestedLoanPeriod,
                paymentDate
            ).flatMap {
                // If the first call fails, this call is never made and the Single fails with the
                // first call's error.
                GreenCreditNetworkManagerRest.approveMomentLoanRequest(
                    "true",
                    "2",
                    creditProductId,
                    loanPurposeCode,
                    loanAmount,
                    loanPurposeDesc,
                    requestedLoanPeriod,
                    paymentDate
                )
            }
        }
    }




    /**
     * On WSO2, this approves the moment offer, then fetches the agreement document from the
     * legalDocURL in the reply, and saves that URL for later getDoc calls. On REST, it decodes the
     * given pdfUrl and fetches the PDF.
     */
    fun approveMomentLoanAndGetDoc(pdfUrl: String?, creditOfferId: String): Single<GeneralPdfResponse> {
        return if (useNDL) {
            Single.create { emitter ->
                greenCreditNetworkManagerWSO2.approveMomentLoanRequest(creditOfferId)
                    .flatMap {
                        // The URL is saved before the document is fetched, so it stays set even if
                        // the fetch fails. It is read from the same reply that supplies the fetch
                        // URL.
                        ndlAgreementUrl = it.data?.legalDocURL!!
                        GreenCreditNetworkManagerRest.getDocRequest(it.data?.legalDocURL!!)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<LoanGetDocResponseModelWSO2>() {
                        override fun onSuccessResponse(t: LoanGetDocResponseModelWSO2) {
                            super.onSuccessResponse(t)
                            emitter.onSuccess(t.getRestResponse())
                        }
                    })
            }
        } else {
            // Decodes percent-escapes as UTF-8 and turns '+' into spaces.
            val decodedPdfUrl = URLDecoder.decode(pdfUrl, StandardCharsets.UTF_8.name())
            // drop(16) removes the first 16 characters of the decoded URL. A string of 16
            // characters or fewer becomes empty.
            GreenCreditNetworkManagerRest.getPdf(decodedPdfUrl.drop(16)).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribeOn(Schedulers.io())
        }
    }

    /**
     * creditOfferId and approveIndication reach only the WSO2 submit. The patch, step, product,
     * purpose, amount, period and date arguments reach only the REST call.
     */
    fun submitMomentLoanRequest(
        creditOfferId: String,
        approveIndication: Boolean,
        patch: String,
        step: String,
        creditProductId: String,
        loanPurpose: String,
        loanAmount: String,
        mLoanRequestedPurposeDescription: String,
        requestedLoanPeriod: String,
        paymentDate: Int
    ): Single<LoanRequestApproveResponse> {
        return if (useNDL) {
            Single.create { emitter ->
                greenCreditNetworkManagerWSO2.submitMomentLoanRequest(creditOfferId, approveIndication)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<MomentLoanSubmitResponseModelWSO2>() {
                        override fun onSuccessResponse(response: ResponseProtocol<MomentLoanSubmitResponseModelWSO2>) {
                            // The Single emits only a non-null converted reply. With a null reply
                            // or conversion, this callback emits nothing.
                            response.data?.getRestResponse()?.let {
                                emitter.onSuccess(it)
                            }
                        }
                    })
            }
        } else {
            // The REST path returns the REST Single directly, with no scheduler calls added here.
            GreenCreditNetworkManagerRest.successMomentLoanRequest(
                patch,
                step,
                creditProductId,
                loanPurpose,
                loanAmount,
                mLoanRequestedPurposeDescription,
                requestedLoanPeriod,
                paymentDate
            )
        }
    }


    /**
     * The WSO2 branch ignores pdfUrl and fetches the agreement from the saved ndlAgreementUrl.
     */
    fun getDoc(pdfUrl: String?): Single<GeneralPdfResponse> {
        return if (useNDL) {
            return Single.create { emitter ->
                GreenCreditNetworkManagerRest.getDocRequest(ndlAgreementUrl)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<LoanGetDocResponseModelWSO2>() {
                        override fun onSuccessResponse(t: LoanGetDocResponseModelWSO2) {
                            super.onSuccessResponse(t)
                            emitter.onSuccess(t.getRestResponse())
                        }
                    })
            }
        } else {
            // Unlike approveMomentLoanAndGetDoc, the URL is passed on as given, without decoding
            // or trimming. A null pdfUrl throws NullPointerException at call time.
            GreenCreditNetworkManagerRest.getPdf(pdfUrl!!)
        }
    }

    /**
     * On WSO2, this starts a loan request and then fetches the customer's phone numbers. It emits
     * a PutLoanRequest built from both replies. On REST, it calls the REST init with the given
     * action, view and offer.
     */
    fun initLoanRequest(action: String, creditProductId: String, view: String, creditOfferId: String?): Single<PutLoanRequest> {
        return if (useNDL) {
            Single.create { emitter ->
                // A new loan request starts without an agreement URL from an earlier loan.
                ndlAgreementUrl = ""
                // The phone request is nested inside this request's success callback, so the two
                // run strictly one after the other and the phones are never fetched for a failed
                // start.
                greenCreditNetworkManagerWSO2.startLoanRequest(creditProductId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<LoanStartResponseModelWSO2>() {
                        override fun onSuccessResponse(protocol: ResponseProtocol<LoanStartResponseModelWSO2>) {
                            // A null start response is signalled as an error and no phone request
                            // is made.
                            protocol.data?.getRestResponse(protocol)?.let { response ->
                                greenCreditNetworkManagerWSO2.getPhoneNumbers()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribeWith(object : BranotecCallbackNewApi<LoanGetPhonesResponseModelWSO2>() {
                                        override fun onSuccessResponse(phonesProtocol: ResponseProtocol<LoanGetPhonesResponseModelWSO2>) {
                                            // The phone numbers complete the request built from the start response
                                            // A null phone conversion is signalled as an error.
                                            phonesProtocol.data?.getRestResponse(response)?.let { t ->
                                                emitter.onSuccess(t)
                                            } ?: emitter.tryOnError(IllegalStateException("Empty phone numbers response"))
                                        }
                                    })
                            } ?: emitter.tryOnError(IllegalStateException("Empty loan start response"))
                        }
                    })
            }
        } else {
            // action, view and creditOfferId are used only here. The WSO2 path uses only
            // creditProductId.
            GreenCreditNetworkManagerRest.initLoanRequest(action, creditProductId, view, creditOfferId)
        }
    }

    /**
     * Works like getMomentConsentType, but takes the payment date as a String and saves the calc
     * result in implementLoanResponse instead of loanRequestResponse.
     */
    fun getLoanConsentType(
        requestedCreditAmount: String,
        creditProductId: String,
        creditActionTypeCode: String? = null,
        creditOfferId: String,
        loanPurposeCode: String,
        loanPurposeDesc: String,
        requestedLoanPeriod: String,
        paymentDate: String
    ): Single<ChanaConsentTypeResponse> {
        return if (useNDL) {
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val sdfFinal = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            // Parsing happens at call time, so text that is not in yyyyMMdd form throws
            // ParseException before any request is made.
            val firstPaymentDate = sdfFinal.format(sdf.parse(paymentDate))
            return Single.create { emitter ->
                greenCreditNetworkManagerWSO2.calcLoanRequest(
                    creditOfferId,
                    requestedCreditAmount,
                    requestedLoanPeriod,
                    firstPaymentDate,
                    loanPurposeCode,
                    loanPurposeDesc
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<LoanCalcAndCheckResponseModelWSO2>() {
                        override fun onSuccessResponse(protocol: ResponseProtocol<LoanCalcAndCheckResponseModelWSO2>) {
                            super.onSuccessResponse(protocol).apply {
                                // A new ImplementLoanResponse is created on each successful calc,
                                // so data from a previous loan does not carry over.
                                implementLoanResponse = ImplementLoanResponse()
                                protocol.data?.getRestResponse(protocol, implementLoanResponse)
                                // This is the same two-stage consent sequence as the moment flow.
                                // The consent type is emitted only if both follow-up requests
                                // succeed.
                                ChanaNetworkManager.consentTemporalRequest(creditProductId, 40)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribeWith(object : BranotecCallback<Any>() {
                                        override fun onSuccessResponse(result: Any) {
                                            super.onSuccessResponse(result)
                                            ChanaNetworkManager.getConsentType(requestedCreditAmount, creditProductId, creditActionTypeCode)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribeOn(Schedulers.io())
                                                .subscribeWith(object : BranotecCallback<ChanaConsentTypeResponse>() {
                                                    override fun onSuccessResponse(consentType: ChanaConsentTypeResponse) {
                                                        super.onSuccessResponse(consentType)
                                                        emitter.onSuccess(consentType)
                                                    }

                                                    override fun onError(e: Throwable) {
                                                        super.onError(e)
                                                        emitter.tryOnError(e)
                                                    }
                                                })
                                        }
                                    })
                            }
                        }
                    })
            }
        } else {
            // The REST path skips the calc and only returns the consent type.
            ChanaNetworkManager.getConsentType(requestedCreditAmount, creditProductId, creditActionTypeCode)
        }
    }


    /**
     * On WSO2, this checks the offer and fills a new CheckLoanResponse from the reply. Otherwise
     * it sends the REST approve request. Apart from creditOfferId, every argument is used only on
     * the REST path.
     */
    fun checkLoanResponse(
        creditOfferId: String,
        create: String,
        patch: String,
        step: String,
        view: String,
        requestedLoanAmount: String,
        requestedLoanPeriod: String,
        loanPurposeCode: String?,
        loanPurposeDesc: String?,
        mCreditProductID: String,
        mCreditFirstPaymentDate: String
    ): Single<CheckLoanResponse> {
        return if (useNDL) {
            return Single.create { emitter ->
                greenCreditNetworkManagerWSO2.checkLoanRequest(creditOfferId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<LoanCheckResponseModelWSO2>() {
                        override fun onSuccessResponse(protocol: ResponseProtocol<LoanCheckResponseModelWSO2>) {
                            // A new instance is built here and does not share state with the
                            // fields above. If data is null, it is emitted unfilled.
                            val response = CheckLoanResponse()
                            protocol.data?.getRestResponse(response)
                            emitter.onSuccess(response)
                        }
                    })
            }
        } else {
            // This is the same REST call that approveQuestionereRequest makes, with the same
            // arguments in the same order.
            GreenCreditNetworkManagerRest.approveLoanRequest(
                create,
                patch,
                step,
                view,
                requestedLoanAmount,
                requestedLoanPeriod,
                loanPurposeCode,
                loanPurposeDesc,
                mCreditProductID,
                mCreditFirstPaymentDate
            )
        }
    }

    /**
     * On WSO2, this approves the offer, optionally with questionnaire answers, and converts the
     * reply into an ImplementLoanResponse. On REST, it starts the approval with the payment amount
     * and date.
     */
    fun approveLoanRequest(
        creditOfferId: String,
        create: String,
        patch: String,
        step: String,
        view: String,
        paymentAmount: String,
        requestedPaymentDate: String,
        response: QuestionResponse? = null
    ): Single<ImplementLoanResponse> {
        return if (useNDL) {
            return Single.create { emitter ->
                greenCreditNetworkManagerWSO2.approveLoanRequest(creditOfferId, response)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<LoanApproveResponseModelWSO2>() {
                        override fun onSuccessResponse(protocol: ResponseProtocol<LoanApproveResponseModelWSO2>) {
                            // Saves the agreement URL only when the reply carries one. A null
                            // keeps the previous value, which may be the empty string set by
                            // initLoanRequest.
                            protocol.data?.legalDocURL?.let { ndlAgreementUrl = it }
                            // The Single emits only a non-null conversion. Otherwise this callback
                            // emits nothing.
                            protocol.data?.getApproveRestResponse(protocol)?.let {
                                emitter.onSuccess(it)
                            }
                        }
                    })
            }
        } else {
            GreenCreditNetworkManagerRest.initApprovalRequest(
                create,
                patch,
                step,
                view,
                paymentAmount,
                requestedPaymentDate
            )
        }
    }


    /**
     * Sends the same WSO2 approve request as approveLoanRequest, but converts the reply into a
     * CheckLoanResponse. It also saves the agreement URL the same way.
     */
    fun approveQuestionereRequest(
        creditOfferId: String,
        create: String,
        patch: String,
        step: String,
        view: String,
        requestedLoanAmount: String,
        requestedLoanPeriod: String,
        loanPurposeCode: String?,
        loanPurposeDesc: String?,
        mCreditProductID: String,
        mCreditFirstPaymentDate: String,
        response: QuestionResponse? = null
    ): Single<CheckLoanResponse> {
        return if (useNDL) {
            return Single.create { emitter ->
                greenCreditNetworkManagerWSO2.approveLoanRequest(creditOfferId, response)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<LoanApproveResponseModelWSO2>() {
                        override fun onSuccessResponse(protocol: ResponseProtocol<LoanApproveResponseModelWSO2>) {
                            protocol.data?.legalDocURL?.let { ndlAgreementUrl = it }
                            // The result is only emitted when getCheckRestResponse returns
                            // non-null.
                            protocol.data?.getCheckRestResponse()?.let {
                                emitter.onSuccess(it)
                            }
                        }
                    })
            }
        } else {
            GreenCreditNetworkManagerRest.approveLoanRequest(
                create,
                patch,
                step,
                view,
                requestedLoanAmount,
                requestedLoanPeriod,
                loanPurposeCode,
                loanPurposeDesc,
                mCreditProductID,
                mCreditFirstPaymentDate
            )
        }
    }

    /**
     * On WSO2, this fetches the multi-channel agreement document, approving first only if no URL
     * is saved yet. On REST, it decodes the given pdfUrl, trims it and fetches the PDF.
     */
    fun approveLoanAndGetDoc(pdfUrl: String?, creditOfferId: String): Single<GeneralPdfResponse> {
        return if (useNDL) {
            Single.create { emitter ->
                // The approval is only requested when the agreement URL is not known yet
                if (!::ndlAgreementUrl.isInitialized || TextUtils.isEmpty(ndlAgreementUrl)) {
                    // This call does not pass questionnaire answers, unlike approveLoanRequest and
                    // approveQuestionereRequest, which forward theirs.
                    greenCreditNetworkManagerWSO2.approveLoanRequest(creditOfferId)
                        .flatMap {
                            ndlAgreementUrl = it.data?.legalDocURL!!
                            GreenCreditNetworkManagerRest.getDocRequestMultiChannelLoan(it.data?.legalDocURL!!)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallback<LoanGetDocResponseModelWSO2>() {
                            override fun onSuccessResponse(t: LoanGetDocResponseModelWSO2) {
                                super.onSuccessResponse(t)
                                emitter.onSuccess(t.getRestResponse())
                            }
                        })
                } else {
                    // Reached when an earlier approve call has saved a non-empty URL, so the
                    // document is fetched without approving again.
                    GreenCreditNetworkManagerRest.getDocRequestMultiChannelLoan(ndlAgreementUrl)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallback<LoanGetDocResponseModelWSO2>() {
                            override fun onSuccessResponse(t: LoanGetDocResponseModelWSO2) {
                                super.onSuccessResponse(t)
                                emitter.onSuccess(t.getRestResponse())
                            }
                        })
                }
            }
        } else {
            // This is the same decode-and-trim sequence as approveMomentLoanAndGetDoc. The first
            // 16 characters of the decoded string are dropped before the fetch.
            val decodedPdfUrl = URLDecoder.decode(pdfUrl, StandardCharsets.UTF_8.name())
            GreenCreditNetworkManagerRest.getPdf(decodedPdfUrl.drop(16))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        }
    }

    /**
     * The multi-channel counterpart of getDoc. With useNDL it ignores pdfUrl and reads
     * ndlAgreementUrl. Without it, it passes pdfUrl on unchanged.
     */
    fun getDocMultiChannelLoan(pdfUrl: String?): Single<GeneralPdfResponse> {
        return if (useNDL) {
            // This fetch calls getDocRequestMultiChannelLoan, whereas getDoc uses getDocRequest.
            // Both read the same saved URL.
            return Single.create { emitter ->
                GreenCreditNetworkManagerRest.getDocRequestMultiChannelLoan(ndlAgreementUrl)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<LoanGetDocResponseModelWSO2>() {
                        override fun onSuccessResponse(t: LoanGetDocResponseModelWSO2) {
                            super.onSuccessResponse(t)
                            emitter.onSuccess(t.getRestResponse())
                        }
                    })
            }
        } else {
            GreenCreditNetworkManagerRest.getPdf(pdfUrl!!)
        }
    }

    /**
     * On WSO2, this submits the offer with the approval indication. On REST, it sends the fast
     * approval request with create, patch, step, view and the product id.
     */
    fun submitLoanRequest(
        creditOfferId: String,
        approveIndication: Boolean,
        create: String,
        patch: String,
        step: String,
        view: String,
        creditProductId: String
    ): Single<FinalApprovalResponse> {
        return if (useNDL) {
            Single.create { emitter ->
                greenCreditNetworkManagerWSO2.submitLoanRequest(creditOfferId, approveIndication)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<LoanSubmitResponseModelWSO2>() {
                        override fun onSuccessResponse(protocol: ResponseProtocol<LoanSubmitResponseModelWSO2>) {
                            // Converts the submit reply into a FinalApprovalResponse. The Single
                            // emits only when the conversion is non-null.
                            protocol.data?.getRestResponse(protocol)?.let {
                                emitter.onSuccess(it)
                            }
                        }
                    })
            }
        } else {
            // creditOfferId and approveIndication are not sent on this path.
            GreenCreditNetworkManagerRest.fastApprovalRequest(
                create,
                patch,
                step,
                view,
                creditProductId
            )
        }
    }


    /**
     * Submits the loan through the branch flow. On WSO2, the SMS flag decides which phone values
     * are sent and isLoanSuspended is passed on. On REST, the given phone, purpose and product are
     * saved as they are.
     */
    fun submitBranchLoanRequest(
        creditOfferId: String,
        approveIndication: Boolean,
        create: String,
        patch: String,
        step: String,
        view: String,
        isSmsRequested: Boolean,
        phoneNumber: String,
        phoneNumberPrefix: String,
        loanPurposeCode: String?,
        creditProductId: String,
        isLoanSuspended: Boolean = false
    ): Single<CheckLoanResponse> {
        return if (useNDL) {
            return Single.create { emitter ->
                val isSmsRequestedStr = isSmsRequested
                // When no SMS is requested, these two lines send the fixed prefix and number
                // written here instead of the caller's values. The caller's values are sent only
                // when isSmsRequested is true.
                val phonePrefix = if (isSmsRequestedStr) phoneNumberPrefix else "054"
                val phoneNum = if (isSmsRequestedStr) phoneNumber else "1234321"
                greenCreditNetworkManagerWSO2.submitBranchLoanRequest(
                    creditOfferId,
                    approveIndication,
                    isSmsRequestedStr,
                    phonePrefix,
                    phoneNum,
                    isLoanSuspended
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<LoanSubmitBranchResponseModelWSO2>() {
                        override fun onSuccessResponse(protocol: ResponseProtocol<LoanSubmitBranchResponseModelWSO2>) {
                            protocol.data?.getRestResponse()?.let {
                                emitter.onSuccess(it)
                            }
                        }
                    })
            }
        } else {
            // The REST path always sends the caller's phone values, whether or not isSmsRequested
            // is set.
            GreenCreditNetworkManagerRest.saveLoanRequest(
                create,
                patch,
                step,
                view,
                phoneNumber,
                phoneNumberPrefix,
                loanPurposeCode,
                creditProductId
            )
        }
    }

    /**
     * Fetches the legacy loan status. On WSO2, it also saves the loan serial and type codes into
     * LoansSession. performLoanRequest and cancelLoanRequest read them from there, so this call
     * should come before either of them.
     */
    fun legacyLoanRequest(): Single<LoansWorldStatusLoanResponse> {
        return if (useNDL) {
            return Single.create { emitter ->
                greenCreditNetworkManagerWSO2.legacyLoanRequest()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<LegacyLoanResponseModelWSO2>() {
                        override fun onSuccessResponse(response: LegacyLoanResponseModelWSO2) {
                            super.onSuccessResponse(response)
                            val loanResponse = response.getRestResponse()
                            // Missing serial or type codes are stored as 0, so later perform and
                            // cancel calls send 0 rather than null.
                            LoansSession.instance.legacyLoanData = LegacyLoanData(
                                loanSN = loanResponse.loanSN ?: 0,
                                code = loanResponse.loanTypeCode?.code ?: 0,
                                subCode = loanResponse.loanTypeCode?.subCode ?: 0
                            )
                            // The session is written before the response is emitted, so
                            // subscribers that go straight on to perform or cancel see the updated
                            // data.
                            emitter.onSuccess(loanResponse)
                        }
                    })
            }
        } else {
            GreenCreditNetworkManagerRest.getStatusLoan()
        }
    }

    /**
     * Sends the questionnaire answers to the NDL or regular REST endpoint. The NDL branch also
     * sets optionTypeCode to 11 on the result before emitting it. The REST branch returns its
     * response unchanged.
     */
    fun questionerResult(
        workModeCode: Int,
        productPurposeCode: String,
        serviceTypeCode: Int,
        mortgageMonthlyPaymentAmt: Int,
        questionnaireTypeCode: Int,
        partyId: String?,
        rentExpenseMonthlyAmount: Int,
        owners: ArrayList<Owners>?
    ): Single<QuestionResponse> {
        return if (useNDL) {
            return Single.create { emitter ->
                GreenCreditNetworkManagerRest.questionerResultNDL(
                    workModeCode,
                    productPurposeCode,
                    serviceTypeCode,
                    mortgageMonthlyPaymentAmt,
                    questionnaireTypeCode,
                    partyId,
                    rentExpenseMonthlyAmount,
                    owners
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<QuestionResponse>() {
                        override fun onSuccessResponse(response: QuestionResponse) {
                            // The QuestionResponse is changed in place, so this value stays on the
                            // object the caller gets. It is also passed along if the object is
                            // later handed to approveLoanRequest.
                            response.optionTypeCode = 11
                            emitter.onSuccess(response)
                        }
                    })
            }
        } else {
            GreenCreditNetworkManagerRest.questionerResult(
                workModeCode,
                productPurposeCode,
                serviceTypeCode,
                mortgageMonthlyPaymentAmt,
                questionnaireTypeCode,
                partyId,
                rentExpenseMonthlyAmount,
                owners
            )
        }
    }

    /**
     * On WSO2, this performs the loan identified by the legacy data saved in LoansSession. action
     * and view reach only the REST branch approval call.
     */
    fun performLoanRequest(action: String, view: String): Single<BrunchApprovalResponse> {
        return if (useNDL) {
            Single.create { emitter ->
                val legacyData = LoansSession.instance.legacyLoanData
                // The session is read inside Single.create, that is, when the Single is
                // subscribed. If legacyLoanRequest has not stored data by then, all three values
                // are sent as 0.
                val loanSN = legacyData?.loanSN ?: 0
                val code = legacyData?.code ?: 0
                val subCode = legacyData?.subCode ?: 0
                greenCreditNetworkManagerWSO2.performLoanRequest(loanSN, code, subCode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<LoanPerformResponseModelWSO2>() {
                        override fun onSuccessResponse(protocol: ResponseProtocol<LoanPerformResponseModelWSO2>) {
                            protocol.data?.getRestResponse()?.let {
                                emitter.onSuccess(it)
                            }
                        }
                    })
            }
        } else {
            GreenCreditNetworkManagerRest.brunchApprovalRequest(action, view)
        }
    }

    /**
     * Always uses the WSO2 cancel request, whatever useNDL is set to. The loan is identified by
     * the same session data as performLoanRequest.
     */
    fun cancelLoanRequest(action: String, view: String): Single<BrunchApprovalResponse> {
        return Single.create { emitter ->
            val legacyData = LoansSession.instance.legacyLoanData
            val loanSN = legacyData?.loanSN ?: 0
            val code = legacyData?.code ?: 0
            val subCode = legacyData?.subCode ?: 0
            // As in performLoanRequest, missing legacy data is sent as zeros. The Single emits
            // only a non-null converted reply.
            greenCreditNetworkManagerWSO2.cancelLoanRequest(loanSN, code, subCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallbackNewApi<LoanCancelResponseModelWSO2>() {
                    override fun onSuccessResponse(protocol: ResponseProtocol<LoanCancelResponseModelWSO2>) {
                        protocol.data?.getRestResponse()?.let {
                            emitter.onSuccess(it)
                        }
                    }
                })
        }
    }

}
