/*
 * Repayment network calls for loans, each routed through one of two back ends. The mutable useNDL
 * flag is read on every call: when false, a call goes to the REST managers; when true, the request
 * fields are converted and sent to the WSO2 manager. Each WSO2 branch wraps its request in
 * Single.create and maps the WSO2 model back to the same REST response type, so callers get one
 * result type whichever flag is set. Business-block failures are turned into BranotecException
 * through convertNdlExceptionToRestException, so error handling matches the REST path.
 */
package com.ralraro.network.repayment

import com.ralraro.network.repayment.ws02.LoanRepaymentNetworkManagerWSO2
import com.ralraro.network.request.LoanRequestNetworkManagerRest
import com.ralraro.requests.repayment.ExecutePayoffRequestBody
import com.ralraro.requests.repayment.PayOffApprovalBody
import com.ralraro.requests.repayment.PayOffInitiationBody
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.CoexistenceResponse
import com.ralraro.response.repayment.CommisionResponse
import com.ralraro.response.repayment.ExecutePayoffResponse
import com.ralraro.response.repayment.LoanData
import com.ralraro.response.repayment.LoanRepaymentDetailsResponse
import com.ralraro.response.repayment.LoansRepaymentLoansResponse
import com.ralraro.response.repayment.PayoffInitiationResponse
import com.ralraro.response.repayment.wso2.LoansRepaymentLoansResponseWSO2
import com.ralraro.response.repayment.wso2.RepaymentApproveResponseModelWSO2
import com.ralraro.response.repayment.wso2.RepaymentCalcResponseModelWSO2
import com.ralraro.response.repayment.wso2.RepaymentDoneResponseModelWSO2
import com.ralraro.response.repayment.wso2.RepaymentInitResponseModelWSO2
import com.branotec.networkmanager.base.wso2._Global
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi
import com.branotec.utils.extenssion.dateFormat
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Rest + Wso2 implementation for repayment details
 */
object LoanRepaymentNetworkManager {
    /**
     * One WSO2 manager instance shared by every NDL-path call in this singleton.
     */
    private val loanRepaymentNetworkManagerWSO2 = LoanRepaymentNetworkManagerWSO2()
    /**
     * Shared switch for all repayment calls, default false. It is read when each method is called,
     * so changing it affects only later calls and not Singles already built.
     */
    var useNDL = false
    /**
     * Always REST, whatever useNDL is set to.
     */
    fun checkCoexistence(creditGroupCode: String): Single<CoexistenceResponse> = LoanRepaymentNetworkManagerRest.checkCoexistence(creditGroupCode)


    /**
     * Always REST and independent of useNDL; getLoansWSO2 is the separate WSO2 variant and returns
     * the wrapped ResponseProtocol instead.
     */
    fun getLoans(view: String, dataDetailingLevelCode: String): Single<LoansRepaymentLoansResponse> = LoanRepaymentNetworkManagerRest.getLoans(view, dataDetailingLevelCode)

    fun getLoansWSO2(): Single<ResponseProtocol<LoansRepaymentLoansResponseWSO2>> = loanRepaymentNetworkManagerWSO2.getLoans()

    /**
     * The REST path passes the four LoanData strings through unchanged, and null data gives a body
     * of nulls. The NDL path parses each string to Int, so a non-numeric value makes toInt throw
     * inside Single.create, which delivers it to the subscriber as an error.
     */
    fun repaymentInit(data: LoanData?): Single<PayoffInitiationResponse> {
        if (!useNDL) {
            return LoanRepaymentNetworkManagerRest.payoffInitiation(
                PayOffInitiationBody(
                    detailedAccountTypeCode = data?.detailedAccountTypeCode,
                    unitedCreditTypeCode = data?.unitedCreditTypeCode,
                    creditCurrencyCode = data?.creditCurrencyCode,
                    creditSerialNumber = data?.creditSerialNumber,
                )
            )
        } else
            return Single.create { emitter ->
                val detailedAccountTypeCode = data?.detailedAccountTypeCode?.toInt()
                val unitedCreditTypeCode = data?.unitedCreditTypeCode?.toInt()
                // The WSO2 init request is always sent with no bank credit value.
                val bankCredit = null
                val creditCurrencyCode = data?.creditCurrencyCode?.toInt()
                val creditSerialNumber = data?.creditSerialNumber?.toInt()
                // All four codes must parse to non-null values; a null data or any null field ends
                // the Single with IllegalArgumentException and no request is sent.
                if (detailedAccountTypeCode != null && unitedCreditTypeCode != null && creditCurrencyCode != null && creditSerialNumber != null) {
                    // subscribeOn runs the WSO2 request on the io scheduler, and observeOn
                    // delivers the callbacks, and so the emitter signals, on the Android main
                    // thread.
                    loanRepaymentNetworkManagerWSO2.repaymentInit(
                        detailedAccountTypeCode,
                        unitedCreditTypeCode,
                        bankCredit,
                        creditCurrencyCode,
                        creditSerialNumber,
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallbackNewApi<RepaymentInitResponseModelWSO2>() {
                            override fun onSuccessResponse(response: ResponseProtocol<RepaymentInitResponseModelWSO2>) {
                                // The server messages are passed into the conversion so that they
                                // can be carried on the REST-shaped response.
                                response.data?.getRestResponse(response.messages)?.let {
                                    emitter.onSuccess(it)
                                }
                            }

                            // Single and multiple business blocks are both reported as one
                            // BranotecException built from the first global error.
                            override fun onBusinessBlock(exception: BranotecExceptionNewApi) = emitter.onError(convertNdlExceptionToRestException(exception))

                            override fun onMultiBusinessBlock(exception: BranotecExceptionNewApi) = emitter.onError(
                                convertNdlExceptionToRestException(exception)
                            )
                        })
                } else emitter.onError(IllegalArgumentException("Missing loan data for repayment initiation"))
            }
    }

    /**
     * The two back ends use different arguments. REST takes debtAmount, secondCode, numberCode,
     * textCode, paymentTypeCode and payoffChangeCode, while WSO2 takes requestId, chosenDate and
     * three of those values. For example, debtAmount "1500.50" becomes 1500.5 for WSO2 and stays a
     * string for REST.
     */
    fun repaymentCommissionCalc(
        debtAmount: String?,
        secondCode: String?,
        numberCode: Int?,
        textCode: String?,
        paymentTypeCode: String?,
        payoffChangeCode: String?,
        chosenDate: String,
        requestId: String,

        ): Single<CommisionResponse> {
        if (!useNDL) {
            return LoanRepaymentNetworkManagerRest.getCommission(debtAmount, secondCode, numberCode, textCode, paymentTypeCode, payoffChangeCode)
        } else
            return Single.create { emitter ->
                val paymentTypeCodeInTry = paymentTypeCode?.toInt()
                // A non-numeric code or amount throws inside Single.create and reaches the
                // subscriber as an error.
                val payoffChangeCodeInTry = payoffChangeCode?.toInt()
                val debtAmountInTry = debtAmount?.toDouble()
                // The WSO2 request needs the payment type, change code and amount to be non-null;
                // otherwise the Single fails with IllegalArgumentException.
                if (paymentTypeCodeInTry != null && payoffChangeCodeInTry != null && debtAmountInTry != null) {

                    loanRepaymentNetworkManagerWSO2.repaymentCommissionCalc(
                        requestId,
                        paymentTypeCodeInTry,
                        payoffChangeCodeInTry,
                        debtAmountInTry,
                        chosenDate,
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallbackNewApi<RepaymentCalcResponseModelWSO2>() {
                            override fun onSuccessResponse(response: ResponseProtocol<RepaymentCalcResponseModelWSO2>) {
                                // Unlike the other conversions, no server messages are passed
                                // here.
                                response.data?.getRestResponse()?.let {
                                    emitter.onSuccess(it)
                                }
                            }

                            override fun onBusinessBlock(exception: BranotecExceptionNewApi) = emitter.onError(convertNdlExceptionToRestException(exception))

                            override fun onMultiBusinessBlock(exception: BranotecExceptionNewApi) = emitter.onError(
                                convertNdlExceptionToRestException(exception)
                            )
                        })
                } else emitter.onError(IllegalArgumentException("Missing data for commission calculation"))
            }
    }

    /**
     * REST sends the approval body as it is; the NDL path takes selected fields from it and adds
     * requestId.
     */
    fun repaymentApprove(
        requestId: String,
        payOffApprovalBody: PayOffApprovalBody,

        ): Single<LoanRepaymentDetailsResponse> {
        if (!useNDL) {
            return LoanRepaymentNetworkManagerRest.payoffApprovalRequest(
                payOffApprovalBody
            )
        } else
            return Single.create { emitter ->
                val paymentTypeCode = payOffApprovalBody.paymentTypeCode
                // paymentTypeCode is passed on as it is, while the change code and amount are
                // parsed to numbers.
                val payoffChangeCode = payOffApprovalBody.payoffChangeCode?.toInt()
                val paymentAmount = payOffApprovalBody.paymentAmount?.toDouble()
                // Reformats the payoff date from the yyyyMMdd pattern to yyyy-MM-dd, the form sent
                // to WSO2.
                val payoffDate = payOffApprovalBody.payoffDate?.dateFormat("yyyyMMdd", "yyyy-MM-dd")
                // A null in any of the four fields, including a null from the date conversion,
                // fails the Single with IllegalArgumentException.
                if (paymentTypeCode != null && payoffChangeCode != null && paymentAmount != null && payoffDate != null) {

                    loanRepaymentNetworkManagerWSO2.repaymentApprove(
                        requestId,
                        payoffChangeCode,
                        paymentAmount,
                        payoffDate,
                        paymentTypeCode,
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallbackNewApi<RepaymentApproveResponseModelWSO2>() {
                            override fun onSuccessResponse(response: ResponseProtocol<RepaymentApproveResponseModelWSO2>) {
                                response.data?.getRestResponse(response.messages)?.let {
                                    // Copies the caller's original yyyyMMdd date onto the
                                    // response, so its payoffDate keeps the same pattern as the
                                    // request body and not the reformatted one sent to WSO2.
                                    it.payoffDate = payOffApprovalBody.payoffDate
                                    emitter.onSuccess(it)
                                }
                            }

                            override fun onBusinessBlock(exception: BranotecExceptionNewApi) = emitter.onError(convertNdlExceptionToRestException(exception))

                            override fun onMultiBusinessBlock(exception: BranotecExceptionNewApi) = emitter.onError(
                                convertNdlExceptionToRestException(exception)
                            )
                        })


                } else emitter.onError(IllegalArgumentException("Missing data for repayment approval"))
            }
    }

    /**
     * The NDL path sends only requestId and the acceptance switch; the rest of the execute body is
     * used only by REST.
     */
    fun repaymentDone(requestId: String, executePayoffRequestBody: ExecutePayoffRequestBody): Single<ExecutePayoffResponse> {
        if (!useNDL) {
            return LoanRepaymentNetworkManagerRest.executePayoffRequest(
                executePayoffRequestBody
            )
        } else
            return Single.create { emitter ->
                val partyAcceptationExistenceSwitch = executePayoffRequestBody.partyAcceptationExistanceSwitch == "1"
                // The switch is true only for the exact string "1", and any other value or null
                // sends false.
                loanRepaymentNetworkManagerWSO2.repaymentDone(requestId, partyAcceptationExistenceSwitch)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallbackNewApi<RepaymentDoneResponseModelWSO2>() {
                        // The response messages are passed into the conversion, as in
                        // repaymentInit and repaymentApprove.
                        override fun onSuccessResponse(response: ResponseProtocol<RepaymentDoneResponseModelWSO2>) {
                            response.data?.getRestResponse(response.messages)?.let {

                                emitter.onSuccess(it)
                            }
                        }

                        override fun onBusinessBlock(exception: BranotecExceptionNewApi) = emitter.onError(convertNdlExceptionToRestException(exception))

                        override fun onMultiBusinessBlock(exception: BranotecExceptionNewApi) = emitter.onError(
                            convertNdlExceptionToRestException(exception)
                        )
                    })
            }
    }


    /**
     * REST locates the PDF by url and ignores id, while WSO2 locates it by id and ignores url.
     */
    fun getPdf(url: String, id: String): Single<GeneralPdfResponse> {
        if (!useNDL)
            // substringAfter drops everything up to and including the server services prefix,
            // leaving the relative path the REST manager expects; if the prefix is missing, the
            // whole url is kept.
            return LoanRequestNetworkManagerRest.getPdf(url.substringAfter("bank.example/ServerServices/"))

        else
            return Single.create { emitter ->

                loanRepaymentNetworkManagerWSO2.getPdf(id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                        // This path uses the older BranotecCallback and overrides only the success
                        // case. The base handler runs first, and then the PDF response is emitted
                        // unchanged.
                        override fun onSuccessResponse(responseData: GeneralPdfResponse) {
                            super.onSuccessResponse(responseData)
                            emitter.onSuccess(responseData)
                        }

                    })

            }

    }

    /**
     * Expects getGlobalErrors to hold at least one item that is a _Global, since the first item is
     * read and cast twice. The message comes from that error, or else from the exception's own
     * message, or else is empty. The id and url default to empty, and a missing cause becomes a
     * new Throwable with an empty message, so no argument to BranotecException is null.
     */
    fun convertNdlExceptionToRestException(exception: BranotecExceptionNewApi) =
        BranotecException(
            (exception.getGlobalErrors().get(0) as _Global).message ?: exception.message ?: "",
            (exception.getGlobalErrors().get(0) as _Global).id ?: "",
            exception.url ?: "",
            exception.errorCode,
            exception.cause ?: Throwable(""))
}
