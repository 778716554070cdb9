/*
 * Holds the fields of a loan check reply in one data class with no logic of its own. Every
 * property has a default, so callers may supply any subset. Omitted fields stay null, except the
 * last three, which start at 0.
 */
package com.ralraro.response.loan

/**
 * Properties declared var, such as formattedFirstPaymentDate and the message lists, can be
 * reassigned after construction, while val ones stay fixed. As a data class, equals, hashCode and
 * copy cover every constructor property, and copy reuses the same list instances.
 */
data class CheckLoanResponse(
    var metadata: Metadata? = null,
    val serviceCode: Int? = null,
    var requestedLoanPeriod: Int? = null,
    val messageReceiveIndication: String? = null,
    var optionTypeCode: Int? = null,
    val messageTxt: String? = null,
    val entitlementSubSymbolization: Int? = null,
    val requestedPaymentDate: Int? = null,
// מועד התשלום הראשון
    val firstPaymentDate: Int? = null,
    var formattedFirstPaymentDate: String? = null,
    val secondPaymentTxt: String? = null,
    // מטרת ההלוואה
    var loanRequestedPurposeDescription: String? = null,
    var loanPurpose: Int? = null,
    val interestRateRangeSwitch: Int? = null,
    var adjustedInterestRate: Double? = null,

    var requestedLoanAmount: Int? = null,
    val phoneNumberPrefix: Int? = null,
    val monthlyLoanPaymentNumber: Int? = null,
    val estimatedFirstMonthlyPaymentAmount: Int? = null,
    var nextPaymentAmountInCurrentMonth: Double? = null,
    val entitlementCreditTypeCode: Int? = null,
    var nominalInterestRate: Double? = null,
    var fyiMessage: List<FyiMessageItem>? = null,
    val nominalRateTxt: String? = null,
    var supportingToolQuestionnaireSwitch: Int? = null,

    var currentPaymentAmount: Double? = null,
    val phoneNumber: Int? = null,

    var primeSpreadRate: Double? = null,

    val rateNoteTxt: String? = null,

    var messages: List<MessagesItem>? = null,
    var feeMessages: List<MessagesItem>? = null,

    var expirationTxt: String? = null,
    var creditSerialNumber: Int? = 0,
    var unitedCreditTypeCode: Int? = 0,
    var secondarySymbolization: Int? = 0,

    )
