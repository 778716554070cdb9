/*
 * Supplies canned loan, repayment and point-of-sale responses as typed objects. Each accessor in
 * the companion object passes one MockConstants key and the Java class of its response type to
 * MockUtils.mockResponse. It then returns the result through a non-null assertion, so callers get
 * a non-nullable value or a NullPointerException. The accessors share no state and can be called
 * in any order, and each call goes back to MockUtils instead of reusing an earlier object.
 */
package com.dravevex.utills.mock

import com.ralraro.response.common.ChanaConsentTypeResponse
import com.ralraro.response.general.BalanceAndCreditLimit
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.InitLoanRequestResponse
import com.ralraro.response.loan.LoanRequestResponse
import com.ralraro.response.loan.LoansWorldStatusLoanResponse
import com.ralraro.response.loan.ModernizationKeyResponse
import com.ralraro.response.loan.RangesAndGoalsResponse
import com.ralraro.response.loan.SocialSecurityIncomeResponse
import com.ralraro.response.loan.SuggestionsResponse
import com.ralraro.response.repayment.CommisionResponse
import com.ralraro.response.repayment.LoanRepaymentDetailsResponse
import com.ralraro.response.repayment.LoansRepaymentLoansResponse
import com.ralraro.response.repayment.PartialRepaymentResponse
import com.ralraro.response.repayment.PayoffInitiationResponse
import com.melnovan.MockConstants
import com.melnovan.MockUtils

/**
 * Holds no instance state: the class serves only as a namespace for its companion object, so
 * creating an instance gives nothing to call.
 */
class MockRepo {

    companion object {

        /**
         * Returns ProposalResponseForMock, a wrapper in this package that pairs a data list with
         * messages. The !! makes a null from MockUtils fail here, not later at a field access.
         */
        fun getPosProposalResponse(): ProposalResponseForMock {
            return MockUtils.mockResponse(
                MockConstants.MOCK_POS_PROPOSAL_RESPONSE_JSON,
                ProposalResponseForMock::class.java
            )!!
        }

        /**
         * Follows the same pattern as the proposal accessor, but StartResponseForMock holds a
         * single start model instead of a list.
         */
        fun getPosStartResponse() : StartResponseForMock {
            return MockUtils.mockResponse(
                MockConstants.MOCK_POS_START,
                StartResponseForMock::class.java
            )!!
        }

        // LoanStatus object
        fun getLoanStatusgetDraveVexList(): LoansWorldStatusLoanResponse =
            MockUtils.mockResponse(
                MockConstants.MOCK_CREDIT_LOANS_LIST_JSON,
                LoansWorldStatusLoanResponse::class.java
            )!!

        /** To MockRepo -> LoanRepayment */
        // Repayment Odr

        fun getLoanRepayment(): LoansRepaymentLoansResponse =
            MockUtils.mockResponse(
                MockConstants.MOCK_LOAN_REPAYMENT_JSON,
                LoansRepaymentLoansResponse::class.java
            )!!

        /** Flow */
        // Selection Type
        fun getLoanRepaymentFlowSelection(): BalanceAndCreditLimit =
            MockUtils.mockResponse(
                MockConstants.MOCK_LOAN_REPAYMENT_FLOW_SELECTION,
                BalanceAndCreditLimit::class.java
            )!!

        // AllPayOffType
        fun getPayoffInitiationResponse(): PayoffInitiationResponse =
            MockUtils.mockResponse(
                MockConstants.MOCK_PAY_OFF_INITIATION_RESPONSE,
                PayoffInitiationResponse::class.java
            )!!

        // PartialType
        fun getLoanRepaymentFlowPartialType(): PartialRepaymentResponse =
            MockUtils.mockResponse(
                MockConstants.MOCK_LOAN_REPAYMENT_FLOW_PARTIAL_TYPE,
                PartialRepaymentResponse::class.java
            )!!

        //Commission - PayOffDate
        fun getLoanRepaymentFlowPayOffDate(): CommisionResponse =
            MockUtils.mockResponse(
                MockConstants.MOCK_LOAN_REPAYMENT_FLOW_PAY_OFF_DATE,
                CommisionResponse::class.java
            )!!


        // Details
        fun getLoanRepaymentFlowDetails(): LoanRepaymentDetailsResponse =
            MockUtils.mockResponse(
                MockConstants.MOCK_LOAN_REPAYMENT_FLOW_DETAILS,
                LoanRepaymentDetailsResponse::class.java
            )!!


        // Status
        fun getLoanStatus(): LoansWorldStatusLoanResponse =
            MockUtils.mockResponse(
                MockConstants.MOCK_LOAN_STATUS,
                LoansWorldStatusLoanResponse::class.java
            )!!

        /**
         * Third accessor typed as LoansWorldStatusLoanResponse. It differs from getLoanStatus and
         * getLoanStatusgetDraveVexList only in its MockConstants key, so any change to that type's
         * shape affects all three mocks.
         */
        fun getStatusLoan(): LoansWorldStatusLoanResponse = MockUtils.mockResponse(
            MockConstants.MOCK_STATUS_LOAN,
            LoansWorldStatusLoanResponse::class.java
        )!!

        /** To MockRepo-> NdlFlow ->Intro */

        fun getLoanRequestIntro(): ModernizationKeyResponse =
            MockUtils.mockResponse(
                MockConstants.MOCK_LOAN_REQUEST_INTRO,
                ModernizationKeyResponse::class.java
            )!!

        /** Flow */
        // Limits
        fun getRangesAndGoals(): RangesAndGoalsResponse =
            MockUtils.mockResponse(
                MockConstants.MOCK_RANGES_AND_GOALS,
                RangesAndGoalsResponse::class.java
            )!!

        // Amounts
        fun getLoanRequestAmount(): ChanaConsentTypeResponse =
            MockUtils.mockResponse(
                MockConstants.MOCK_LOAN_REQUEST_AMOUNT,
                ChanaConsentTypeResponse::class.java
            )!!


        // Calculator
        fun getcallSuggestions(): SuggestionsResponse =
            MockUtils.mockResponse(
                MockConstants.MOCK_LOAN_REQUEST_FLOW_CHECK_SUGGESTIONS,
                SuggestionsResponse::class.java
            )!!

        /**
         * Both this and getndlCheckAndApprove name the calculator step, but they use different
         * keys and return different types: InitLoanRequestResponse here and CheckLoanResponse
         * there.
         */
        fun getLoanRequestFlowCalculator(): InitLoanRequestResponse =
            MockUtils.mockResponse(
                MockConstants.MOCK_LOAN_REQUEST_FLOW_CALCULATOR,
                InitLoanRequestResponse::class.java
            )!!

        // Approve
        fun getApproveLoanRequest(): LoanRequestResponse =
            MockUtils.mockResponse(
                MockConstants.MOCK_APPROVE_LOAN_REQUEST,
                LoanRequestResponse::class.java
            )!!

        /**
         * Has no section comment of its own and sits between the approve and check accessors. Its
         * key and type appear nowhere else in this class.
         */
        fun getCheckSocialSecurityIncome(): SocialSecurityIncomeResponse =
            MockUtils.mockResponse(
                MockConstants.MOCK_CHECK_SOCIAL_SECURITY_INCOME,
                SocialSecurityIncomeResponse::class.java
            )!!

        // Check
        fun getndlCheckAndApprove(): CheckLoanResponse =
            MockUtils.mockResponse(
                MockConstants.MOCK_LOAN_REQUEST_FLOW_CALCULATOR_CHECK_APPROVE,
                CheckLoanResponse::class.java
            )!!
    }

}
