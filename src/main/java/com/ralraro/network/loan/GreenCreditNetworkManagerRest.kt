/*
 * Forwards loan-flow requests from the app to the server as a single shared object. Each method
 * either passes its arguments straight to the matching call on api or first packs them into a
 * request body object. It then returns the resulting Single as is, without subscribing, mapping or
 * handling errors. The object keeps no state of its own. Server address, headers and app id come
 * from the three overrides near the top, and the session's integrity header is read only when
 * reporting.
 */
package com.ralraro.network.loan

import android.util.Pair

import com.ralraro.network.base.BaseNetworkManager
import com.ralraro.network.base.NetworkManagerConfig
import com.ralraro.requests.loan.DwhRequestBody
import com.ralraro.requests.loan.FastApprovalBody
import com.ralraro.requests.loan.LoanApprovalRequestBody
import com.ralraro.requests.loan.LoanRequestBody
import com.ralraro.requests.loan.MomentLoanRequestBody
import com.ralraro.requests.loan.QuestioneryBody
import com.ralraro.requests.loan.SaveRequestBody
import com.ralraro.requests.loan.data.Owners
import com.ralraro.response.common.AttachmentsResponse
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.BrunchApprovalResponse
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.CoexistenceResponse
import com.ralraro.response.loan.CreditInitResponse
import com.ralraro.response.loan.FinalApprovalResponse
import com.ralraro.response.loan.GetLoansResponse
import com.ralraro.response.loan.GreenCreditAttachmentsRequest
import com.ralraro.response.loan.ImplementLoanResponse
import com.ralraro.response.loan.InitLoanRequestResponse
import com.ralraro.response.loan.LoanRequestApproveResponse
import com.ralraro.response.loan.LoanRequestResponse
import com.ralraro.response.loan.LoansWorldStatusLoanResponse
import com.ralraro.response.loan.PutLoanRequest
import com.ralraro.response.loan.QuestionResponse
import com.ralraro.response.loan.wso2.LoanGetDocResponseModelWSO2
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.SessionManager

import io.reactivex.Single

object GreenCreditNetworkManagerRest :
    BaseNetworkManager<GreenCreditApiRest>(GreenCreditApiRest::class.java) {

    /**
     * A new config is built on every call. Its base address is NetworkManagerConfig.mBaseUrl with
     * "ServerServices/" appended as plain text, so mBaseUrl must already end with a slash for the
     * segment to be separated.
     */
    override fun getServerConfig(): ServerConfig =
        ServerConfig
            .Builder(
                ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY,
                NetworkManagerConfig.mBaseUrl + "ServerServices/",
                "1"
            )
            .build()

    /**
     * A fresh empty list is returned each time, so this manager adds no headers of its own, and a
     * caller that changes the list cannot affect later calls.
     */
    override fun getHeaders(): ArrayList<Pair<String, String>> {
        return ArrayList()
    }

    /**
     * A fixed identifier is returned regardless of session or user.
     */
    override fun getAppId(): String {
        return "bankApp3Generation"
    }

    fun initViewData(): Single<CreditInitResponse> {
        return api.initViewData()
    }

    fun getPdf(url: String): Single<GeneralPdfResponse> {
        // The second argument is always the literal "true", so callers of getPdf cannot choose a
        // different value.
        return api.getPdf(url, "true")
    }

    fun getLoanProduct(): Single<GetLoansResponse> {
        return api.getLoanProduct()
    }

    fun initLoanRequest(
        action: String,
        creditProductId: String,
        view: String,
        resource: String?
    ): Single<PutLoanRequest> {
        return api.initLoanRequest(
            action, creditProductId, view, resource
        )
    }

    fun approveLoanRequest(
        create: String,
        patch: String,
        step: String,
        view: String,
        requestedLoanAmount: String,
        requestedLoanPeriod: String,
        loanRequestedPurposeCode: String?,
        loanRequestedPurposeDescription: String?,
        mCreditProductID: String,
        mCreditFirstPaymentDate: String
    ): Single<CheckLoanResponse> {
        // This goes to checkLoanRequest, not to an approve call. LoanRequestBody is built by
        // position from six values that are all Strings, so swapping any two would still compile
        // and silently send the wrong fields. The purpose code and description may be null.
        return api.checkLoanRequest(create, patch, step, view, LoanRequestBody(requestedLoanAmount, requestedLoanPeriod, loanRequestedPurposeCode,loanRequestedPurposeDescription, mCreditProductID, mCreditFirstPaymentDate))
    }

    fun saveLoanRequest(
        create: String,
        patch: String,
        step: String,
        view: String,
        loanRequestedPurposeCode: String?,
        loanRequestedPurposeDescription: String?,
        firstPaymentDate: String?,
        creditProductId: String
    ): Single<CheckLoanResponse> {
        // The save body carries only purpose, first payment date and product id, not an amount or
        // period. The first payment date may be null here, unlike in approveLoanRequest.
        return api.saveLoanRequest(
            create,
            patch,
            step,
            view,
            SaveRequestBody(
                loanRequestedPurposeCode,
                loanRequestedPurposeDescription,
                firstPaymentDate,
                creditProductId
            )
        )
    }

    fun fastApprovalRequest(
        create: String,
        patch: String,
        step: String,
        view: String,
        creditProductId: String
    ): Single<FinalApprovalResponse> {
        // Only the credit product id travels in the body; the other four values are passed to the
        // api call separately.
        return api.fastApprovalRequest(
            create,
            patch,
            step,
            view,
            FastApprovalBody(creditProductId)
        )
    }

    fun initApprovalRequest(
        create: String,
        patch: String,
        step: String,
        view: String,
        paymentAmount: String,
        requestedPaymentDate: String
    ): Single<ImplementLoanResponse> {
        // Both payment values are sent as Strings, so any formatting must be done by the caller.
        return api.initApprovalRequest(
            create,
            patch,
            step,
            view,
            LoanApprovalRequestBody(
                paymentAmount,
                requestedPaymentDate
            )
        )
    }

    fun brunchApprovalRequest(action: String, view: String): Single<BrunchApprovalResponse> {
        return api.brunchApprovalRequest(action, view)
    }

    fun initMomentLoanRequest(creditProductId: String): Single<InitLoanRequestResponse> {
        return api.initMomentLoanRequest(creditProductId)
    }

    fun approveMomentLoanRequest(
        patch: String,
        step: String,
        creditProductId: String,
        loanPurpose: String,
        loanAmount: String,
        mLoanRequestedPurposeDescription: String,
        requestedLoanPeriod: String,
        allowedNumberOfGrinders: Int
    ): Single<LoanRequestResponse> {
        // The body's argument order differs from this method's parameter order. The count is
        // converted to text (3 becomes "3"), and the fifth position is always the fixed number 1.
        // Loan purpose comes before its description, followed by amount and period.
        return api.approveMomentLoanRequest(
            patch,
            step,
            MomentLoanRequestBody(
                creditProductId,
                allowedNumberOfGrinders.toString(),
                loanPurpose,
                mLoanRequestedPurposeDescription,
                1,
                loanAmount,
                requestedLoanPeriod
            )
        )
    }

    fun successMomentLoanRequest(
        patch: String,
        step: String,
        creditProductId: String,
        loanPurpose: String,
        loanAmount: String,
        mLoanRequestedPurposeDescription: String,
        requestedLoanPeriod: String,
        allowedNumberOfGrinders: Int
    ): Single<LoanRequestApproveResponse> {
        // The body is built exactly as in approveMomentLoanRequest; only the api call differs. A
        // change to one body should be mirrored in the other.
        return api.successMomentLoanRequest(
            patch,
            step,
            MomentLoanRequestBody(
                creditProductId,
                allowedNumberOfGrinders.toString(),
                loanPurpose,
                mLoanRequestedPurposeDescription,
                1,
                loanAmount,
                requestedLoanPeriod
            )
        )
    }

    fun questionerResult(
        option: Int,
        productPurposeCode: String,
        floorNumber: Int,
        countGrinders: Int,
        businessMoveSaleLastYear: Int,
        businessLegalEntity: String?,
        countGrindersBelow14: Int,
        owners: ArrayList<Owners>?
    ): Single<QuestionResponse> {
        // The second body argument is always 0. Owners, which may be null, sits sixth, between
        // countGrinders and businessMoveSaleLastYear, so the body order does not follow the
        // parameter order.
        return api.questioneryResult(
            QuestioneryBody(
                option,
                0,
                productPurposeCode,
                floorNumber,
                countGrinders,
                owners,
                businessMoveSaleLastYear,
                businessLegalEntity,
                countGrindersBelow14
            ))
    }

    fun questionerResultNDL(
        option: Int,
        productPurposeCode: String,
        floorNumber: Int,
        countGrinders: Int,
        businessMoveSaleLastYear: Int,
        businessLegalEntity: String?,
        countGrindersBelow14: Int,
        owners: ArrayList<Owners>?,
    ): Single<QuestionResponse> {
        // The body is identical to questionerResult's and only the api call differs, so the two
        // must be kept in step.
        return api.questioneryResultNDL(
            QuestioneryBody(
                option,
                0,
                productPurposeCode,
                floorNumber,
                countGrinders,
                owners,
                businessMoveSaleLastYear,
                businessLegalEntity,
                countGrindersBelow14
            ))
    }

    fun undoLoanRequest(
        action: String,
        patch: String,
        step: String,
        view: String,
        creditProductId: String,
        creditLoanRequestID: String?
    ): Single<Any> {
        // The request id may be null and is passed on unchanged. The result is untyped, so callers
        // get no parsed model back.
        return api.undoLoanRequest(
            action,
            patch,
            step,
            view,
            creditProductId,
            creditLoanRequestID
        )
    }

    /**
     * The product id may be null and is passed on unchanged.
     */
    fun resetMomentFlow(step: String, creditProductID: String?): Single<Any> {
        return api.resetMomentFlow(step, creditProductID)
    }

    // accountNumber is not sent; the customer field carries the session's integrity header
    fun reportDwh(
        page: Int?, screen: Int?, reference: Int?, dwhStep: Int?, accountNumber: String?,dwhAproval: Int?, dwhFreeText: String?,dwhCreditProduct: Int?
    ): Single<Any> {
        // The integrity header is read from the SessionManager singleton twice, once as a field
        // and once inside the free text. A null dwhFreeText still yields text, because the
        // template renders it as "null": free text "x" becomes "x @@ " followed by the header.
        return api.reportDwh(
            DwhRequestBody(
                page,
                screen,
                reference,
                dwhStep,
                SessionManager.getInstance().integrityHeader,
                dwhAproval,
                "${dwhFreeText} @@ ${SessionManager.getInstance().integrityHeader}",
                dwhCreditProduct
            )
        )
    }

    fun getStatusLoan(): Single<LoansWorldStatusLoanResponse> {
        return api.getStatusLoan()
    }

    fun sendAttachments(greenCreditAttachmentsRequest: GreenCreditAttachmentsRequest): Single<AttachmentsResponse> {
        return api.sendAttachments(greenCreditAttachmentsRequest)
    }

    // The document endpoint is the offer path without its trailing "/pdf" part
    fun getDocRequest(url: String): Single<LoanGetDocResponseModelWSO2> {
        // substringBeforeLast cuts only at the last "/pdf" and keeps the whole url if none is
        // found. For example, "/55/pdf" yields "/55", and "/a/pdf/b/pdf" yields "/a/pdf/b". The
        // fixed prefix has no trailing slash, so url must start with "/".
        return api.getNDLDoc("bnhp-api/immediate-loan/v2/credit-offer/v1/credit-offer" + url.substringBeforeLast("/pdf"))
    }

    fun getDocRequestMultiChannelLoan(url: String): Single<LoanGetDocResponseModelWSO2> {
        // The path is built the same way as in getDocRequest, but it is sent through a different
        // api call.
        return api.getNDLDocMultiChannelLoan("bnhp-api/immediate-loan/v2/credit-offer/v1/credit-offer" + url.substringBeforeLast("/pdf"))
    }

    fun checkCoexistence(creditProductGroupCode: String): Single<CoexistenceResponse> {
        // The group code is forwarded unchanged.
        return api.checkCoexistence(creditProductGroupCode)
    }

}
