/*
 * Holds the figures, codes, interest entries and proposal messages for one car loan option, as a
 * data class. Its equals, hashCode and copy therefore use every constructor property, and the two
 * lists are compared through their own equals.
 */
package com.ralraro.response.loan

import com.ralraro.response.loan.wso2.ProposalTextWSO2Model

/**
 * Every property is nullable and defaults to null, so an instance can be built with no arguments,
 * and only the var properties can be reassigned afterwards.
 */
data class CarLoanOptionDetails(
    var creditProductDescription: String? = null,
    var creditProductGroupCode: Int? = null,
    var creditProductId: Int? = null,
    var creditRequestTypeCode: Int? = null,
    val graceByMonths: Int? = null,
    val immidiateApproveCode: Int? = null,
    val interestRateRangeSwitch: Int? = null,
    val loanPurpose: List<Any?>? = null,
    var loanRemainingCreditLimitAmount: Int? = null,
    val loanUsedAmount: Int? = null,
    var possibleMaxLoanAmount: Int? = null,
    var possibleMinLoanAmount: Int? = null,
    var productInterests: List<ProductInterest?>? = null,
    val programSerialNbr: String? = null,
    val recordNumber: Int? = null,
    val recordSerialNumber: Int? = null,
    val secondarySymbolization: Int? = null,
    val tableNumber: Int? = null,
    val unitedCreditTypeCode: Int? = null,
    var creditProposalId: String? = null,
    var messages: List<ProposalTextWSO2Model?>? = null
)
