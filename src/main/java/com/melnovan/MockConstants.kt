/*
 * Collects the names of mock raw resources as string constants in a companion object, so callers
 * use them without an instance. Each value is a bare resource name with no extension, which is the
 * form MockUtils.mockResponse passes to getIdentifier with the raw type.
 */
package com.melnovan

class MockConstants {
    companion object {

        // Default mock files
        private val MOCK_LOANS_RESPONSE_JSON = "mock_loans_response"
        /**
         * This one is public, unlike the loans and accounts names just above and below it. Those
         * are private, so only code inside this class can reach them.
         */
        val MOCK_POS_PROPOSAL_RESPONSE_JSON = "mock_prop_response"
        val MOCK_POS_START = "mock_pos_start"
        private val MOCK_ACCOUNTS_RESPONSE_JSON = "mock_accounts_response"
        val MOCK_CREDIT_LOANS_LIST_JSON = "mock_credit_loans_list"
        val MOCK_LOAN_REPAYMENT_JSON = "mock_loan_repayment"

        val MOCK_LOAN_REPAYMENT_FLOW_SELECTION = "mock_loan_repayment_flow_selection"
        val MOCK_PAY_OFF_INITIATION_RESPONSE = "mock_pay_off_initiation_response"
        /**
         * Split over two lines only because of its length; the value is still a single string like
         * the others.
         */
        val MOCK_LOAN_REPAYMENT_FLOW_PARTIAL_TYPE =
            "mock_loan_repayment_flow_partial_type"
        val MOCK_LOAN_REPAYMENT_FLOW_PAY_OFF_DATE = "mock_loan_repayment_flow_pay_off_date"
        val MOCK_LOAN_REPAYMENT_FLOW_DETAILS = "mock_loan_repayment_flow_details"

        val MOCK_LOAN_STATUS = "mock_loan_status"
        val MOCK_STATUS_LOAN = "mock_status_loan"

        val MOCK_LOAN_REQUEST_INTRO = "mock_loan_request_intro"
        val MOCK_RANGES_AND_GOALS = "mock_ranges_and_goals"

        val MOCK_LOAN_REQUEST_AMOUNT = "mock_loan_request_amount"
        val MOCK_LOAN_REQUEST_FLOW_CHECK_SUGGESTIONS = "mock_loan_request_flow_check_suggestions"
        val MOCK_LOAN_REQUEST_FLOW_CALCULATOR = "mock_loan_request_flow_calculator"
        val MOCK_APPROVE_LOAN_REQUEST = "mock_approve_loan_request"
        val MOCK_CHECK_SOCIAL_SECURITY_INCOME = "mock_check_social_security_income"
        val MOCK_LOAN_REQUEST_FLOW_CALCULATOR_CHECK_APPROVE =
            "mock_loan_request_flow_calculator_check_approve"
    }
}
