/*
 * Holds one loan offer as a data class with read-only properties. Required amounts, periods, rates
 * and identifiers come first, then nullable fields that default to null so callers may leave them
 * out.
 */
package com.ralraro.response.loan

import com.ralraro.response.loan.wso2.InterestRateMarginForDisplayWSO2
import kotlin.Pair

/**
 * Because displayMessages has no default and comes after the defaulted parameters, a caller that
 * skips optional fields must pass it by name. Generated equals and hashCode read the list's
 * current contents, which can change after construction.
 */
data class Suggestion (
     val creditProductDescription: String,
     val creditProductGroupCode: String,
     val creditProductId: Int,
     val creditRequestTypeCode: Int,
     val immediateLoanAmount: Int,
     val immediateLoanRequest: Int,
     val loanRemainingCreditLimitAmount: Double,
     val maxOfferPeriod: Int,
     val minOfferPeriod: Int,
     val offerAmount: Int,
     val offerIntrest: Double,
     val offerTypeCode: Int,
     val periodsForPresentation: PeriodsForPresentation,
     val interestForPresentation: InterestForPresentation,
     val possibleMinLoanAmount: Int,
     val possibleMaxLoanAmount: Int,
     val secondarySymbolization: Int,
     val sourceTransactionId: String,
     val unitedCreditTypeCode: Int,
     val loanFamilyCode: Int? = null,
     val creditProposalId: String? = null,
     val minimalPeriod: Int? = null,
     val maximalPeriod: Int? = null,
     val isMarginPositive: Boolean? = null,
     val interestRateMarginForDisplay: InterestRateMarginForDisplayWSO2? = null,
     val primeRate: Double? = null,
     val displayMessages: MutableList<Pair<Int,String>>) {}
