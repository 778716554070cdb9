package com.ralraro.response.repayment

import com.ralraro.response.loan.BaseFlowResponse

/**
 * Response data class for execute payoff operations in loan services.
 * 
 * @property formattedLoanEndDate Formatted loan end date
 * @property economicLossCommission Commission for economic loss
 * @property executingTime Time of execution
 * @property creditSerialNumber Credit serial number
 * @property shortCreditTypeDescription Short description of credit type
 * @property payoffDate Date of payoff
 * @property paymentTypeCode Payment type code
 * @property formattedMinPayoffDate Formatted minimum payoff date
 * @property executingDate Date of execution
 * @property arrearsInterestPaymentBalance Balance of arrears interest
 * @property debtAmount Amount of debt
 * @property nextPaymentDate Date of next payment
 * @property formattedMaxPayoffDate Formatted maximum payoff date
 * @property fullDisclosureData Full disclosure data
 * @property maxPayoffDate Maximum payoff date
 * @property maxPayoffPaymentAmt Maximum payoff payment amount
 * @property paymentsSpreadMethodDescription Description of payment spread method
 * @property fyiMessage List of FYI messages
 * @property formattedPayoffDate Formatted payoff date
 * @property prepaymentCommissionAmt Amount of prepayment commission
 * @property detailedAccountTypeCode Detailed account type code
 * @property executingPartyId Executing party ID
 * @property subSymbolizationCode Sub symbolization code
 * @property payingBranchNumber Paying branch number
 * @property formattedNextPaymentDate Formatted next payment date
 * @property paymentAmount Payment amount
 * @property paymentsSpreadMethodCode Payment spread method code
 * @property unitedCreditTypeCode United credit type code
 * @property payoffChangeCode Payoff change code
 * @property nonExistanceAdvanceNoticeCommisionAmount Non-existence advance notice commission amount
 * @property minPayoffDate Minimum payoff date
 * @property formattedExecutingDate Formatted execution date
 * @property bankNumber Bank number
 * @property interestRate Interest rate
 * @property creditCurrencyCode Credit currency code
 * @property branchNumber Branch number
 * @property arrearTotalAmount Total arrear amount
 * @property actualPrincipalBalance Actual principal balance
 * @property interestAmount Interest amount
 * @property indexCompensationCommisionAmount Index compensation commission amount
 * @property accountNumber Account number
 * @property prepaymentSwitch Prepayment switch
 * @property prepaymentHandlingCommisionAmount Prepayment handling commission amount
 * @property minPayoffPaymentAmt Minimum payoff payment amount
 * @property payingAccountNumber Paying account number
 * @property paymentTypeDescription Description of payment type
 * @property loanEndDate Loan end date
 * @property nextPaymentAmount Next payment amount
 * @property interestTypeDescription Description of interest type
 */
data class ExecutePayoffResponse(

	val formattedLoanEndDate: String? = null,

	val economicLossCommission: Double? = null,

	val executingTime: Int? = null,

	val creditSerialNumber: Int? = null,

	val shortCreditTypeDescription: String? = null,

	val payoffDate: Int? = null,

	val paymentTypeCode: PaymentTypeCode? = null,

	val formattedMinPayoffDate: String? = null,

	val executingDate: Int? = null,

	val arrearsInterestPaymentBalance: Double? = null,

	val debtAmount: Double? = null,

	val nextPaymentDate: Int? = null,

	val formattedMaxPayoffDate: String? = null,

	val fullDisclosureData: FullDisclosureData? = null,

	val maxPayoffDate: Int? = null,

	val maxPayoffPaymentAmt: Double? = null,

	val paymentsSpreadMethodDescription: Any? = null,

	val fyiMessage: List<FyiMessageItem>? = null,

	val formattedPayoffDate: String? = null,

	val prepaymentCommissionAmt: Double? = null,

	val detailedAccountTypeCode: Int? = null,

	val executingPartyId: Int? = null,

	val subSymbolizationCode: Int? = null,

	val payingBranchNumber: Int? = null,

	val formattedNextPaymentDate: String? = null,

	val paymentAmount: Double? = null,

	val paymentsSpreadMethodCode: Int? = null,

	val unitedCreditTypeCode: Int? = null,

	val payoffChangeCode: PayoffChangeCode? = null,

	val nonExistanceAdvanceNoticeCommisionAmount: Double? = null,

	val minPayoffDate: Int? = null,

	val formattedExecutingDate: String? = null,

	val bankNumber: Int? = null,

	val interestRate: Double? = null,

	val creditCurrencyCode: Int? = null,

	val branchNumber: Int? = null,

	val arrearTotalAmount: Double? = null,

	val actualPrincipalBalance: Double? = null,

	val interestAmount: Double? = null,

	val indexCompensationCommisionAmount: Double? = null,

	val accountNumber: Int? = null,

	val prepaymentSwitch: Int? = null,

	val prepaymentHandlingCommisionAmount: Double? = null,

	val minPayoffPaymentAmt: Double? = null,

	val payingAccountNumber: Int? = null,

	val paymentTypeDescription: String? = null,

	val loanEndDate: Int? = null,

	val nextPaymentAmount: Double? = null,

	val interestTypeDescription: String? = null
) : BaseFlowResponse()
