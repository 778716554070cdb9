/*
 * Holds one loan response as a data class in which every constructor parameter has a default, so
 * an instance can be built with no arguments or with any subset of named ones. Most dates appear
 * twice, as an Int and as a formatted String, and nothing here keeps each pair in step. Properties
 * declared var can be reassigned after construction; val properties keep the value they were built
 * with.
 */
package com.ralraro.response.loan

/**
 * Every property is nullable and defaults to null, except three: needToCheckGreenLine is a
 * non-null Boolean defaulting to false, and creditSerialNumber, unitedCreditTypeCode and
 * secondarySymbolization default to 0 but still accept null. Equality and hash cover every
 * constructor property, including the var ones, so reassigning a var after construction changes
 * both. Using copy builds a changed variant and leaves the original untouched.
 */
data class ImplementLoanResponse(
    val formattedLoanEndDate: String? = null,
    val loanDataPrincipalPayments: List<LoanDataPrincipalPaymentsItem?>? = null,
    var metadata: Metadata? = null,
    val serviceCode: Int? = null,
    val loanDataBorrower: List<LoanDataBorrowerItem?>? = null,
    val formattedPossibleMaxFirstPaymentDate: String? = null,
    var loanDataForPB: LoanDataForPB? = null,
    val paymentAmount: Int? = null,
    var requestedLoanPeriod: Int? = null,
    val creditTypeCode: Int? = null,
    var formattedRequestedPaymentDate: String? = null,
    val requestedPaymentDate: Int? = null,
    val loanDataPayments: List<LoanDataPaymentsItem?>? = null,
    var loanRequestedPurposeDescription: String? = null,
    var periodInMonths: Int? = null,// degre tedad aqsat
    val loanPurpose: Int? = null,
    val messageDescription: Any? = null,
    var adjustedInterestRate: Double? = null,// kol sod + spread
    val loanDataGuarantors: List<Any?>? = null,
    val dateCommentText: Any? = null,
    val formattedValueDate: String? = null,
    var formattedFirstPaymentDate: String? = null,
    val possibleMinFirstPaymentDate: Int? = null,
    val loanDataSignatures: List<LoanDataSignaturesItem?>? = null,
    var nominalInterestRate: Double? = null,
    val valueDate: Int? = null,
    val prepaymentCommissionPaymentCode: Int? = null,
    val possibleMaxFirstPaymentDate: Int? = null,
    val loanDataAdjustedInterestRates: List<LoanDataAdjustedInterestRatesItem?>? = null,
    var currentPaymentAmount: Double? = null,// ghest mahane
    val formattedPossibleMinFirstPaymentDate: String? = null,
    var primeSpreadRate: Double? = null,
    val approvedCreditAmount: Double? = null,
    val creditProductDescription: String? = null,
    var messages: List<Any?>? = null,
    var feeMessages: List<String>? = null,
    val loanMinAmount: Double? = null,
    val loanEndDate: Int? = null,
    var formattedCalculatedExpirationDate: String? = null,
    val calculatedExpirationDate: Int? = null,
    var nextPaymentAmountInCurrentMonth: Double? = null,
    var requestedLoanAmount: Int? = null,
    val loanDataFrequencies: List<LoanDataFrequenciesItem?>? = null,
    var needToCheckGreenLine: Boolean = false,
    var optionTypeCode: Int? = null,
    var creditSerialNumber: Int? = 0,
    var unitedCreditTypeCode: Int? = 0,
    var secondarySymbolization: Int? = 0,
    var lastPaymentDate: String? = null
)
