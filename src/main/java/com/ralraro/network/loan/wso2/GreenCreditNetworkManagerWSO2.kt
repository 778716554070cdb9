/*
 * Builds request bodies for two parallel loan flows, a "moment loan" flow and a regular loan flow,
 * and passes them to the API interface that BaseNetworkManager exposes as `api`. Each call comes
 * back as an RxJava Single. Start requests read the account, bank and branch numbers from the
 * SessionManager singleton, so a session must hold them before those methods run. Calc, check,
 * approve, submit and cancel bodies are each tagged with one of the companion's action-type
 * strings, plus the credit offer id or loan id that the caller supplies. The server URL, the app
 * id and an empty header list are supplied through overrides of the base class.
 */
package com.ralraro.network.loan.wso2

import android.util.Pair

import com.ralraro.network.base.BaseNetworkManager
import com.ralraro.network.base.NetworkManagerConfig
import com.ralraro.requests.loan.wso2.AccountIdRequestModelWSO2
import com.ralraro.requests.loan.wso2.CalcRequestModelWSO2
import com.ralraro.requests.loan.wso2.Contact
import com.ralraro.requests.loan.wso2.CreditProductUniqueCodeRequestModelWSO2
import com.ralraro.requests.loan.wso2.LoanApproveRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanCalcRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanCancelRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanCheckRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanPurposeCodeRequestModelWSO2
import com.ralraro.requests.loan.wso2.LoanStartRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanSubmitBranchRequest
import com.ralraro.requests.loan.wso2.LoanSubmitBranchRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanSubmitRequest
import com.ralraro.requests.loan.wso2.LoanSubmitRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanTypeCode
import com.ralraro.requests.loan.wso2.MomentLoanApproveRequestBodyWSO2
import com.ralraro.requests.loan.wso2.MomentLoanCalcRequestBodyWSO2
import com.ralraro.requests.loan.wso2.MomentLoanCheckRequestBodyWSO2
import com.ralraro.requests.loan.wso2.MomentLoanStartRequestBodyWSO2
import com.ralraro.requests.loan.wso2.MomentLoanSubmitRequestBodyWSO2
import com.ralraro.requests.loan.wso2.PhonePrefix
import com.ralraro.requests.loan.wso2.QuestionnaireDataRequestBodyWSO2
import com.ralraro.requests.loan.wso2.SubmitRequest
import com.ralraro.response.loan.QuestionResponse
import com.ralraro.response.loan.wso2.LegacyLoanResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanApproveResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanCalcAndCheckResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanCancelResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanCheckResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanGetPhonesResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanPerformResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanStartResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanSubmitBranchResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanSubmitResponseModelWSO2
import com.ralraro.response.loan.wso2.MomentLoanApproveResponseModelWSO2
import com.ralraro.response.loan.wso2.MomentLoanCalcAndCheckResponseModelWSO2
import com.ralraro.response.loan.wso2.MomentLoanStartResponseModelWSO2
import com.ralraro.response.loan.wso2.MomentLoanSubmitResponseModelWSO2
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.base.wso2.ResponseProtocol

import io.reactivex.Single

import java.util.ArrayList

/**
 * The generic argument and the class literal passed to BaseNetworkManager must name the same
 * interface, because `api` is typed from it.
 */
class GreenCreditNetworkManagerWSO2 : BaseNetworkManager<GreenCreditApiWSO2>(GreenCreditApiWSO2::class.java) {

    companion object {
        @JvmStatic
        val ACTION_TYPE_CALC = "CALC"
        @JvmStatic
        val ACTION_TYPE_CHECK = "CHECK"
        @JvmStatic
        val ACTION_TYPE_SUBMIT = "SUBMIT"
        @JvmStatic
        val ACTION_TYPE_APPROVE = "APPROVE"
        @JvmStatic
        val ACTION_TYPE_PERFORM = "PERFORM"
        @JvmStatic
        val ACTION_TYPE_VIEW = "VIEW"
        @JvmStatic
        val ACTION_TYPE_CANCEL = "CANCEL"
    }

    /**
     * Returns a new empty list on every call, so this manager adds no headers of its own.
     */
    override fun getHeaders(): ArrayList<Pair<String, String>> {
        return ArrayList<Pair<String, String>>()
    }

    /**
     * The session values are read when this method is called, not when the Single is subscribed. A
     * Single held and subscribed later still carries the account that was current at this call.
     */
    fun startMomentLoanRequest(creditProductId: String): Single<ResponseProtocol<MomentLoanStartResponseModelWSO2>> {
        return api.initMomentLoanRequest(
            MomentLoanStartRequestBodyWSO2(
                AccountIdRequestModelWSO2(
                    SessionManager.getInstance().accountNumber,
                    SessionManager.getInstance().bankNumber,
                    SessionManager.getInstance().branchNumber
                ),
                CreditProductUniqueCodeRequestModelWSO2(creditProductId)
            )
        )
    }

    /**
     * Amount, period and date are forwarded as strings exactly as given, with no parsing or
     * formatting here. Purpose code and description are nested into one model, and creditOfferId
     * is the last constructor argument, after the calc model.
     */
    fun calcMomentLoanRequest(
        creditOfferId: String,
        amount: String,
        periodInMonth: String,
        firstPaymentDate: String,
        loanPurposeCode: String,
        loanPurposeDesc: String
    ): Single<ResponseProtocol<MomentLoanCalcAndCheckResponseModelWSO2>> {
        return api.calcMomentLoanRequest(
            MomentLoanCalcRequestBodyWSO2(
                ACTION_TYPE_CALC,
                CalcRequestModelWSO2(
                    amount,
                    periodInMonth,
                    firstPaymentDate,
                    LoanPurposeCodeRequestModelWSO2(
                        loanPurposeCode,
                        loanPurposeDesc
                    )
                ), creditOfferId
            )
        )
    }

    /**
     * Only the action type and offer id are sent. The amounts from the calc step are not repeated
     * in this body.
     */
    fun checkMomentLoanRequest(creditOfferId: String): Single<ResponseProtocol<MomentLoanCalcAndCheckResponseModelWSO2>> {
        return api.checkMomentLoanRequest(
            MomentLoanCheckRequestBodyWSO2(
                ACTION_TYPE_CHECK,
                creditOfferId
            )
        )
    }

    fun approveMomentLoanRequest(creditOfferId: String): Single<ResponseProtocol<MomentLoanApproveResponseModelWSO2>> {
        return api.approveMomentLoanRequest(
            MomentLoanApproveRequestBodyWSO2(
                ACTION_TYPE_APPROVE,
                creditOfferId
            )
        )
    }

    /**
     * The first SubmitRequest flag is always false. Only the second one follows withFlag.
     */
    fun submitMomentLoanRequest(
        creditOfferId: String,
        withFlag: Boolean
    ): Single<ResponseProtocol<MomentLoanSubmitResponseModelWSO2>> {
        return api.submitMomentLoanRequest(
            MomentLoanSubmitRequestBodyWSO2(
                ACTION_TYPE_SUBMIT,
                creditOfferId,
                SubmitRequest(
                    false,
                    withFlag
                )
            )
        )
    }

    /**
     * A new config is built on each call. The path is appended with plain concatenation and no
     * separator is inserted, so mBaseUrl must already end in a slash. Otherwise the host and
     * "ServerServices" run together.
     */
    override fun getServerConfig(): ServerConfig =
        ServerConfig.Builder(
            ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY,
            NetworkManagerConfig.mBaseUrl + "ServerServices/bnhp-api/",
            "1",
            true
        ).build()

    /**
     * Builds the same body shape as startMomentLoanRequest, including the session read at call
     * time, but hits the regular-loan endpoint and gets a different response type.
     */
    fun startLoanRequest(creditProductId: String): Single<ResponseProtocol<LoanStartResponseModelWSO2>> {
        return api.initLoanRequest(
            LoanStartRequestBodyWSO2(
                AccountIdRequestModelWSO2(
                    SessionManager.getInstance().accountNumber,
                    SessionManager.getInstance().bankNumber,
                    SessionManager.getInstance().branchNumber
                ),
                CreditProductUniqueCodeRequestModelWSO2(creditProductId)
            )
        )
    }

    /**
     * Has no body and no session data. It forwards straight to the API.
     */
    fun getPhoneNumbers(): Single<ResponseProtocol<LoanGetPhonesResponseModelWSO2>> =
        api.getPhoneNumbers()

    /**
     * Mirrors calcMomentLoanRequest field for field, but uses the regular-loan body and endpoint.
     */
    fun calcLoanRequest(
        creditOfferId: String,
        amount: String,
        periodInMonth: String,
        firstPaymentDate: String,
        loanPurposeCode: String,
        loanPurposeDesc: String
    ): Single<ResponseProtocol<LoanCalcAndCheckResponseModelWSO2>> {
        return api.calcLoanRequest(
            LoanCalcRequestBodyWSO2(
                ACTION_TYPE_CALC,
                CalcRequestModelWSO2(
                    amount,
                    periodInMonth,
                    firstPaymentDate,
                    LoanPurposeCodeRequestModelWSO2(loanPurposeCode, loanPurposeDesc)
                ), creditOfferId
            )
        )
    }

    fun checkLoanRequest(creditOfferId: String): Single<ResponseProtocol<LoanCheckResponseModelWSO2>> {
        return api.checkLoanRequest(
            LoanCheckRequestBodyWSO2(
                ACTION_TYPE_CHECK,
                creditOfferId
            )
        )
    }

    fun approveLoanRequest(
        creditOfferId: String,
        response: QuestionResponse? = null
    ): Single<ResponseProtocol<LoanApproveResponseModelWSO2>> {
        return if (response != null) {
            api.approveLoanRequest(
                LoanApproveRequestBodyWSO2(
                    ACTION_TYPE_APPROVE,
                    creditOfferId,
                    QuestionnaireDataRequestBodyWSO2(
                        response.questionnaireId,
                        response.questionnaireType,
                        response.eventSerialId
                    )
                )
            )
        } else api.approveLoanRequest(
            LoanApproveRequestBodyWSO2(
                ACTION_TYPE_APPROVE,
                creditOfferId
            )
        )
    }


    /**
     * As in the moment flow, the first submit flag is fixed at false and withFlag fills the
     * second.
     */
    fun submitLoanRequest(
        creditOfferId: String,
        withFlag: Boolean
    ): Single<ResponseProtocol<LoanSubmitResponseModelWSO2>> {
        return api.submitLoanRequest(
            LoanSubmitRequestBodyWSO2(
                ACTION_TYPE_SUBMIT,
                creditOfferId,
                LoanSubmitRequest(false, withFlag)
            )
        )
    }

    /**
     * LoanSubmitBranchRequest takes phoneFlag before withFlag, which is the reverse of this
     * method's parameter order. Both are Boolean, so swapping them would compile and silently
     * exchange their meanings. The prefix is wrapped in PhonePrefix while the number is sent as a
     * raw string.
     */
    fun submitBranchLoanRequest(
        creditOfferId: String,
        withFlag: Boolean,
        contactEnabled: Boolean,
        phonePrefix: String,
        phoneNumber: String,
        phoneFlag: Boolean
    ): Single<ResponseProtocol<LoanSubmitBranchResponseModelWSO2>> {
        return api.submitBranchLoanRequest(
            LoanSubmitBranchRequestBodyWSO2(
                ACTION_TYPE_SUBMIT,
                creditOfferId,
                LoanSubmitBranchRequest(
                    Contact(
                        contactEnabled,
                        PhonePrefix(phonePrefix),
                        phoneNumber
                    ), phoneFlag, withFlag
                )
            )
        )
    }

    /**
     * Unlike the other calls, this result is not wrapped in ResponseProtocol. Callers receive the
     * model directly and cannot apply ResponseProtocol-based handling to it.
     */
    fun legacyLoanRequest(): Single<LegacyLoanResponseModelWSO2> =
        api.legacyLoanRequest()

    /**
     * Sends no action-type string and no body model here. loanId is passed in both of the first
     * two argument positions, followed by the type code and sub-code.
     */
    fun performLoanRequest(loanId: Int, typeCode: Int, typeSubCode: Int): Single<ResponseProtocol<LoanPerformResponseModelWSO2>> {
        return api.performLoanRequest(loanId, loanId, typeCode, typeSubCode)
    }

    /**
     * The type code and sub-code are combined into one LoanTypeCode, next to the CANCEL action
     * type and the loan id.
     */
    fun cancelLoanRequest(loanId: Int, typeCode: Int, typeSubCode: Int): Single<ResponseProtocol<LoanCancelResponseModelWSO2>> {
        return api.cancelLoanRequest(
            LoanCancelRequestBodyWSO2(
                ACTION_TYPE_CANCEL,
                loanId,
                LoanTypeCode(typeCode, typeSubCode)
            )
        )
    }

    /**
     * This fixed identifier is returned through the base class's getAppId hook on every call.
     */
    override fun getAppId(): String = "bankApp3Generation"
}
