/*
 * Builds request bodies for a loan-request service and hands them to the api object inherited from
 * BaseNetworkManager, returning each api call's RxJava Single as is, without subscribing or
 * mapping results. The regular and moment loan variants follow the same shape: a start call
 * identifies the account from the SessionManager singleton, and later calc, check, approve and
 * submit calls carry a creditOfferId plus one of the companion action strings. A questionnaire
 * path turns a list of Owners into per-owner answer lists before the assessment call. The only
 * state the class reads is the session singleton and its own constants.
 */
package com.ralraro.network.request.wso2

import android.util.Log
import android.util.Pair

import com.ralraro.network.base.BaseNetworkManager
import com.ralraro.network.base.NetworkManagerConfig
import com.ralraro.requests.loan.data.Owners
import com.ralraro.requests.loan.wso2.AccountIdRequestModelWSO2
import com.ralraro.requests.loan.wso2.CalcRequestModelWSO2
import com.ralraro.requests.loan.wso2.Contact
import com.ralraro.requests.loan.wso2.CreditProductUniqueCodeRequestModelWSO2
import com.ralraro.requests.loan.wso2.GetCreditProposalsBodyWSO2
import com.ralraro.requests.loan.wso2.LoanApproveRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanCalcRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanCancelRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanCheckRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanDefinitionRequestModelWSO2NewLobby
import com.ralraro.requests.loan.wso2.LoanPurposeCodeRequestModelWSO2
import com.ralraro.requests.loan.wso2.LoanPurposeCodeWSO2NewLobby
import com.ralraro.requests.loan.wso2.LoanStartRequestBodyWSO2NewLobby
import com.ralraro.requests.loan.wso2.LoanSubmitBranchRequest
import com.ralraro.requests.loan.wso2.LoanSubmitBranchRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanSubmitRequest
import com.ralraro.requests.loan.wso2.LoanSubmitRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanTypeCode
import com.ralraro.requests.loan.wso2.MomentLoanApproveRequestBodyWSO2
import com.ralraro.requests.loan.wso2.MomentLoanCalcRequestBodyWSO2
import com.ralraro.requests.loan.wso2.MomentLoanCheckRequestBodyWSO2
import com.ralraro.requests.loan.wso2.MomentLoanStartRequestBodyWSO2NewLobby
import com.ralraro.requests.loan.wso2.MomentLoanSubmitRequestBodyWSO2
import com.ralraro.requests.loan.wso2.PhonePrefix
import com.ralraro.requests.loan.wso2.ProposalTransitionDetailsRequestModelWSO2NewLobby
import com.ralraro.requests.loan.wso2.QuestionnaireDataRequestBodyWSO2
import com.ralraro.requests.loan.wso2.SubmitRequest
import com.ralraro.requests.loan.wso2.SuggestionsRequestModelWSO2
import com.ralraro.response.loan.QuestionResponse
import com.ralraro.response.loan.wso2.CreditProposalSuggestionsModelWSO2
import com.ralraro.response.loan.wso2.CreditProposalsResponseModelWSO2
import com.ralraro.response.loan.wso2.CustomerQuestionsModel
import com.ralraro.response.loan.wso2.CustomerQuestionsReply
import com.ralraro.response.loan.wso2.LegacyLoanResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanApproveResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanApproveResponseModelWSO2NewLobby
import com.ralraro.response.loan.wso2.LoanCalcAndCheckResponseModelWSO2NewLobby
import com.ralraro.response.loan.wso2.LoanCancelResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanCheckResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanMarketingPurposeResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanPerformResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanPurposeCodeQuestionnaireAssessment
import com.ralraro.response.loan.wso2.LoanStartResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanSubmitBranchResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanSubmitResponseModelWSO2
import com.ralraro.response.loan.wso2.MomentLoanApproveResponseModelWSO2
import com.ralraro.response.loan.wso2.MomentLoanCalcAndCheckResponseModelWSO2
import com.ralraro.response.loan.wso2.MomentLoanStartResponseModelWSO2
import com.ralraro.response.loan.wso2.MomentLoanSubmitResponseModelWSO2
import com.ralraro.response.loan.wso2.PurposeCode
import com.ralraro.response.loan.wso2.QuestionnaireAdditionalQuestionsRequestBodyWSO2
import com.ralraro.response.loan.wso2.QuestionnaireAdditionalQuestionsResponseModelWSO2
import com.ralraro.response.loan.wso2.QuestionnaireAssessmentRequestBodyWSO2
import com.ralraro.response.loan.wso2.QuestionnaireAssessmentResponseModelWSO2
import com.ralraro.response.loan.wso2.QuestionnaireConstructionResponseModelWSO2
import com.ralraro.response.loan.wso2.ResponceExternalPartnershipCarLoanModelWSO2
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.base.wso2.ResponseProtocol

import io.reactivex.Single

import java.util.ArrayList

/**
 * The class literal passed to BaseNetworkManager matches the type parameter, and every public
 * method reaches the service only through the inherited api property.
 */
class LoanRequestNetworkManagerWSO2 : BaseNetworkManager<LoanRequestApiWSO2>(LoanRequestApiWSO2::class.java) {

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
     * Every call of this manager uses the URL built here, the shared NetworkManagerConfig.mBaseUrl
     * with a fixed service path appended. The remaining builder arguments are passed as literals
     * and are not computed.
     */
    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(
            ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY,
            NetworkManagerConfig.mBaseUrl + "ServerServices/bnhp-api/",
            "1",
            true
        )
            .build()
    }

    /**
     * Returns a constant, so every call reports the same application id.
     */
    override fun getAppId(): String {
        return "bankApp3Generation"
    }

    /**
     * A new empty list on each call, so this manager adds no headers of its own.
     */
    override fun getHeaders(): ArrayList<Pair<String, String>> {
        return ArrayList()
    }

    /**
     * Opens a regular loan request; definitionId and purposeId end up nested together in the
     * definition model, while the two cross-selling values are nullable and forwarded unchanged.
     */
    fun startLoanRequest(
        creditProductId: String,
        definitionId: Int,
        purposeId: Int,
        proposalId: Int,
        loanCrossSellingEvent: Int?,
        loanCrossSellingEventSN: String?
    ): Single<ResponseProtocol<LoanStartResponseModelWSO2>> {
        // The account, bank and branch numbers are read from SessionManager while this body is
        // built, so they reflect the session at that moment rather than when the Single is later
        // subscribed.
        return api.initLoanRequest(
            LoanStartRequestBodyWSO2NewLobby(
                AccountIdRequestModelWSO2(
                    SessionManager.getInstance().accountNumber,
                    SessionManager.getInstance().bankNumber,
                    SessionManager.getInstance().branchNumber
                ),
                CreditProductUniqueCodeRequestModelWSO2(creditProductId),
                LoanDefinitionRequestModelWSO2NewLobby(
                    definitionId,
                    LoanPurposeCodeWSO2NewLobby(purposeId)
                ),
                ProposalTransitionDetailsRequestModelWSO2NewLobby(proposalId),
                loanCrossSellingEvent,
                loanCrossSellingEventSN
            )
        )
    }

    /**
     * Same body layout as startLoanRequest, but the moment variant takes only the cross-selling
     * serial and no cross-selling event.
     */
    fun startMomentLoanRequest(
        creditProductId: String,
        definitionId: Int,
        purposeId: Int,
        proposalId: Int,
        loanCrossSellingEventSN: String?
    ): Single<ResponseProtocol<MomentLoanStartResponseModelWSO2>> {
        return api.initMomentLoanRequest(
            MomentLoanStartRequestBodyWSO2NewLobby(
                AccountIdRequestModelWSO2(
                    SessionManager.getInstance().accountNumber,
                    SessionManager.getInstance().bankNumber,
                    SessionManager.getInstance().branchNumber
                ),
                CreditProductUniqueCodeRequestModelWSO2(creditProductId),
                LoanDefinitionRequestModelWSO2NewLobby(
                    definitionId,
                    LoanPurposeCodeWSO2NewLobby(purposeId)
                ),
                ProposalTransitionDetailsRequestModelWSO2NewLobby(proposalId),
                loanCrossSellingEventSN
            )
        )
    }

    /**
     * Amount, period and first payment date stay strings and are not parsed or checked here; the
     * purpose code and its description travel together as one pair.
     */
    fun calcLoanRequest(
        creditOfferId: String,
        amount: String,
        periodInMonth: String,
        firstPaymentDate: String,
        loanPurposeCode: String,
        loanPurposeDesc: String
    ): Single<ResponseProtocol<LoanCalcAndCheckResponseModelWSO2NewLobby>> {
        return api.calcLoanRequest(
            LoanCalcRequestBodyWSO2(
                ACTION_TYPE_CALC,
                CalcRequestModelWSO2(
                    amount,
                    periodInMonth,
                    firstPaymentDate,
                    LoanPurposeCodeRequestModelWSO2(loanPurposeCode, loanPurposeDesc)
                ),
                creditOfferId
            )
        )
    }

    /**
     * Builds the same calc payload as calcLoanRequest but wraps it in the moment body type and
     * targets the moment endpoint.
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
                    LoanPurposeCodeRequestModelWSO2(loanPurposeCode, loanPurposeDesc)
                ),
                creditOfferId
            )
        )
    }

    /**
     * The check body holds only the CHECK action and the offer id; no amounts are sent again.
     */
    fun checkLoanRequest(creditOfferId: String): Single<ResponseProtocol<LoanCheckResponseModelWSO2>> {
        return api.checkLoanRequest(
            LoanCheckRequestBodyWSO2(
                ACTION_TYPE_CHECK,
                creditOfferId
            )
        )
    }

    /**
     * The moment check returns the same response model as the moment calc, so one parser serves
     * both calls.
     */
    fun checkMomentLoanRequest(creditOfferId: String): Single<ResponseProtocol<MomentLoanCalcAndCheckResponseModelWSO2>> {
        return api.checkMomentLoanRequest(
            MomentLoanCheckRequestBodyWSO2(
                ACTION_TYPE_CHECK,
                creditOfferId
            )
        )
    }

    /**
     * Chooses between two body shapes: with a questionnaire response, its id, type and event
     * serial id are attached; with none (the default), the two-argument constructor is used.
     */
    fun approveLoanRequest(
        creditOfferId: String,
        questionnaireQuestionResponse: QuestionResponse? = null
    ): Single<ResponseProtocol<LoanApproveResponseModelWSO2>> {
        return if (questionnaireQuestionResponse != null) {
            // Only these three fields are copied out of the QuestionResponse; anything else it
            // holds is not sent.
            api.approveLoanRequest(
                LoanApproveRequestBodyWSO2(
                    ACTION_TYPE_APPROVE,
                    creditOfferId,
                    QuestionnaireDataRequestBodyWSO2(
                        questionnaireQuestionResponse.questionnaireId,
                        questionnaireQuestionResponse.questionnaireType,
                        questionnaireQuestionResponse.eventSerialId
                    )
                )
            )
        } else {
            api.approveLoanRequest(
                LoanApproveRequestBodyWSO2(
                    ACTION_TYPE_APPROVE,
                    creditOfferId
                )
            )
        }
    }

    /**
     * Sends the same body as approveLoanRequest without questionnaire data but calls a separate
     * endpoint with its own response model.
     */
    fun approveLoanRequestNewLobby(
        creditOfferId: String
    ): Single<ResponseProtocol<LoanApproveResponseModelWSO2NewLobby>> {
        return api.approveLoanRequestNewLobby(
            LoanApproveRequestBodyWSO2(
                ACTION_TYPE_APPROVE,
                creditOfferId
            )
        )
    }

    fun approveMomentLoanRequest(
        creditOfferId: String
    ): Single<ResponseProtocol<MomentLoanApproveResponseModelWSO2>> {
        return api.approveMomentLoanRequest(
            MomentLoanApproveRequestBodyWSO2(
                ACTION_TYPE_APPROVE,
                creditOfferId
            )
        )
    }

    /**
     * The first field of LoanSubmitRequest is always false in this call; only the second comes
     * from the caller's submitFlag.
     */
    fun submitLoanRequest(
        creditOfferId: String,
        submitFlag: Boolean
    ): Single<ResponseProtocol<LoanSubmitResponseModelWSO2>> {
        return api.submitLoanRequest(
            LoanSubmitRequestBodyWSO2(
                ACTION_TYPE_SUBMIT,
                creditOfferId,
                LoanSubmitRequest(
                    false,
                    submitFlag
                )
            )
        )
    }

    /**
     * Mirrors submitLoanRequest, with the same false literal first, but uses the SubmitRequest
     * type inside the moment body.
     */
    fun submitMomentLoanRequest(
        creditOfferId: String,
        submitFlag: Boolean
    ): Single<ResponseProtocol<MomentLoanSubmitResponseModelWSO2>> {
        return api.submitMomentLoanRequest(
            MomentLoanSubmitRequestBodyWSO2(
                ACTION_TYPE_SUBMIT,
                creditOfferId,
                SubmitRequest(
                    false,
                    submitFlag
                )
            )
        )
    }

    /**
     * The caller's phone data becomes a Contact whose prefix is wrapped in PhonePrefix, and
     * approveFlag comes before submitFlag in the inner request.
     */
    fun submitBranchLoanRequest(
        creditOfferId: String,
        submitFlag: Boolean,
        isPrimaryContact: Boolean,
        phonePrefix: String,
        phoneNumber: String,
        approveFlag: Boolean
    ): Single<ResponseProtocol<LoanSubmitBranchResponseModelWSO2>> {
        return api.submitBranchLoanRequest(
            LoanSubmitBranchRequestBodyWSO2(
                ACTION_TYPE_SUBMIT,
                creditOfferId,
                LoanSubmitBranchRequest(
                    Contact(
                        isPrimaryContact,
                        PhonePrefix(phonePrefix),
                        phoneNumber
                    ),
                    approveFlag,
                    submitFlag
                )
            )
        )
    }

    /**
     * No body object is built here; the ids go to the api as separate arguments.
     */
    fun performLoanRequest(
        requestId: Int,
        eventId: Int,
        systemEventId: Int
    ): Single<ResponseProtocol<LoanPerformResponseModelWSO2>> {
        return api.performLoanRequest(
            requestId, requestId, eventId, systemEventId
        )
    }

    /**
     * Unlike viewLoanRequest, this result is not wrapped in ResponseProtocol even though both
     * carry the same model type.
     */
    fun legacyLoanRequest(): Single<LegacyLoanResponseModelWSO2> {
        return api.legacyLoanRequest()
    }

    fun viewLoanRequest(): Single<ResponseProtocol<LegacyLoanResponseModelWSO2>> {
        return api.viewLoanRequest()
    }

    /**
     * The bundle id sits at the top of the body, while the proposal id and proposal code are
     * grouped together in LoanTypeCode.
     */
    fun cancelLoanRequest(
        creditProposalBundleId: Int,
        creditProposalId: Int,
        loanProposalCode: Int
    ): Single<ResponseProtocol<LoanCancelResponseModelWSO2>> {
        return api.cancelLoanRequest(
            LoanCancelRequestBodyWSO2(
                ACTION_TYPE_CANCEL,
                creditProposalBundleId,
                LoanTypeCode(
                    creditProposalId,
                    loanProposalCode
                )
            )
        )
    }

    fun getCreditProposals(): Single<ResponseProtocol<CreditProposalsResponseModelWSO2>> {
        return api.getCreditProposals(GetCreditProposalsBodyWSO2("null"))
    }

    /**
     * marketingPurposeCode fills both the marketing purpose model and the PurposeCode, so the two
     * always carry the same number here.
     */
    fun getSuggestionsForClient(
        relatedAmount: Double,
        marketingPurposeCode: Int,
        creditProposalBundleId: String,
        loanProposalDesc: String
    ): Single<ResponseProtocol<CreditProposalSuggestionsModelWSO2>> {
        return api.getSuggestionsForClient(
            SuggestionsRequestModelWSO2(
                creditProposalBundleId,
                LoanMarketingPurposeResponseModelWSO2(marketingPurposeCode),
                relatedAmount,
                PurposeCode(
                    marketingPurposeCode,
                    loanProposalDesc
                )
            )
        )
    }

    /**
     * Calls the same endpoint as getSuggestionsForClient; the only difference is that PurposeCode
     * takes the separate loanPurposeCode. For example, marketing 5 with loan purpose 8 sends 5 and
     * 8, where the client variant would send 5 twice.
     */
    fun getSuggestionsForCar(
        relatedAmount: Double,
        marketingPurposeCode: Int,
        creditProposalBundleId: String,
        loanProposalDesc: String,
        loanPurposeCode: Int
    ): Single<ResponseProtocol<CreditProposalSuggestionsModelWSO2>> {
        return api.getSuggestionsForClient(
            SuggestionsRequestModelWSO2(
                creditProposalBundleId,
                LoanMarketingPurposeResponseModelWSO2(marketingPurposeCode),
                relatedAmount,
                PurposeCode(
                    loanPurposeCode,
                    loanProposalDesc
                )
            )
        )
    }

    /**
     * Region and city numbers are forwarded as separate arguments, and the result is not wrapped
     * in ResponseProtocol.
     */
    fun getCarAgenciesInfo(regionNumber: Int, cityNumber: Int): Single<ResponceExternalPartnershipCarLoanModelWSO2> {
        return api.getCarAgenciesInfo(regionNumber, cityNumber)
    }

    /**
     * Takes no input, so it fetches the questionnaire layout without tying it to an offer.
     */
    fun getQuestionnaireConstruction(): Single<ResponseProtocol<QuestionnaireConstructionResponseModelWSO2>> {
        return api.questionnaireConstruction()
    }

    /**
     * Collects each owner's answers, resolves the purpose code, and sends one assessment request.
     * Bad input is logged and never stops the call: an unparsable purpose code becomes 0 and an
     * empty creditOfferId is still sent. The serial number is fixed at 1.
     */
    fun saveQuestionnaireResults(
        creditOfferId: String,
        productPurposeCode: String,
        rentExpenseMonthlyAmount: Int,
        mortgageMonthlyPaymentAmt: Int,
        partyId: String?,
        owners: ArrayList<Owners>?

    ): Single<ResponseProtocol<QuestionnaireAssessmentResponseModelWSO2>> {
        // When owners is null, this list stays empty and the request is sent with no customer
        // replies.
        val questions = ArrayList<CustomerQuestionsReply>()
        owners?.let {
            // Iterates by index because the index drives both the log text in getPartySN and the
            // first-owner rule in getCustomerQuestionModel. An empty list makes the range empty,
            // since 0..-1 yields nothing.
            for (i in 0..it.size - 1) {
                // Uses each owner's own partyId. A null or non-numeric id gives serial 0 instead
                // of failing the whole request.
                val ownerSN = getPartySN(i, it[i].partyId)
                val customerModel = getCustomerQuestionModel(it[i], i)
                questions.add(
                    CustomerQuestionsReply(
                        ownerSN,
                        customerModel
                    )
                )
            }
        }

        // Turns the string into an Int. For example, "12" becomes 12, while "" or "12a" throws, is
        // caught, and becomes 0.
        val parsedPurposeCode = try {
            Integer.parseInt(productPurposeCode)
        } catch (ex: Exception) {
            Log.e(javaClass.name, "Invalid productPurposeCode. purposeCode set to 0. Error reason: $ex")
            0
        }

        // This only logs. The request below is still built with the empty id.
        if (creditOfferId.isEmpty())
            Log.e(javaClass.name, "creditOfferId found empty before calling Questionnaire Assessment Service")
        // rentExpenseMonthlyAmount and mortgageMonthlyPaymentAmt arrive as Int and are widened to
        // Double for the body. For example, 3 is sent as 3.0.
        return api.questionnaireAssessment(
            QuestionnaireAssessmentRequestBodyWSO2(
                loanPurposeCode = LoanPurposeCodeQuestionnaireAssessment(
                    parsedPurposeCode
                ),
                reportedRentPaymet = rentExpenseMonthlyAmount.toDouble(),
                reportedMortgageAmount = mortgageMonthlyPaymentAmt.toDouble(),
                creditOfferId = creditOfferId,
                serialNumber = 1,
                customerQuestionsReplies = questions

            )
        )
    }

    /**
     * Builds one owner's answers as code, value, value, code tuples taken from the Owners fields.
     * Every owner gets the four family, income, seniority and credit card entries, and the owner
     * at index 0 also gets a residence entry, so two owners produce lists of 5 and 4 entries.
     */
    private fun getCustomerQuestionModel(
        owner: Owners,
        i: Int
    ): List<CustomerQuestionsModel> {
        val model = ArrayList<CustomerQuestionsModel>()
        model.add(
            CustomerQuestionsModel(
                "FAMILY_STATUS_CODE",
                owner.familyStatusCode,
                owner.familyStatusCode,
                "FAMILY_STATUS_CODE"
            )
        )

        model.add(
            CustomerQuestionsModel(
                "INCOME_SOURCE_CODE",
                owner.incomeSourceCode,
                owner.incomeSourceCode,
                "INCOME_SOURCE_CODE"
            )
        )

        model.add(
            CustomerQuestionsModel(
                "WORK_SENIORITY_CODE",
                owner.workSeniorityCode,
                owner.workSeniorityCode,
                "WORK_SENIORITY_CODE"
            )
        )

        model.add(
            CustomerQuestionsModel(
                "CREDIT_CARD_CODE",
                owner.creditCardOwnerCode,
                owner.creditCardOwnerCode,
                "CREDIT_CARD_CODE"
            )
        )

        // Residence is only asked for the first owner
        if (i < 1) {
            model.add(
                CustomerQuestionsModel(
                    "RESIDENCE_CODE",
                    owner.accommodationTypeCode,
                    owner.accommodationTypeCode,
                    "RESIDENCE_CODE"
                )
            )
        }
        return model
    }

    /**
     * Turns an owner's partyId into a Long serial. A null id makes !! throw NullPointerException,
     * and a non-numeric id throws NumberFormatException; both are caught, logged with the owner's
     * index, and turned into 0. For example, "4411" becomes 4411 and null becomes 0.
     */
    private fun getPartySN(i: Int, partyId: String?): Long {

        return try {
            java.lang.Long.parseLong(partyId!!)
        } catch (ex: Exception) {
            Log.e(javaClass.name, "Invalid PartyId of owner#$i. partyId set to 0. Error reason: $ex")
            0L
        }

    }

    /**
     * Forwards the values without converting them. otherExpenses is passed before otherIncome, the
     * reverse of this method's parameter order, so keep the two aligned if either signature
     * changes.
     */
    fun additionalQuestions(
        partySn: Long,
        numberOfChildren: Int,
        creditOfferId: String,
        otherIncome: String,
        otherExpenses: String
    ): Single<ResponseProtocol<QuestionnaireAdditionalQuestionsResponseModelWSO2>> {
        return api.questionnaireAdditionalQuestions(
            QuestionnaireAdditionalQuestionsRequestBodyWSO2(
                partySn,
                numberOfChildren,
                creditOfferId,
                otherExpenses,
                otherIncome
            )
        )
    }

}
