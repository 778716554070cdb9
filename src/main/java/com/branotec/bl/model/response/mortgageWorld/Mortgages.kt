/*
 * Holds one mortgage record of a response as a data class. Every field is nullable and defaults to
 * null, so an instance can be built from any subset of values. Sub-loans and messages nest as
 * lists.
 */
package com.branotec.bl.model.response.mortgageWorld

import java.math.BigDecimal

/**
 * Amounts mix types: arrearsAmount is a Float, the prepayment commission is a BigDecimal, and the
 * other amounts and balances are Strings, so arithmetic needs the matching conversion.
 */
data class Mortgages(
    val arrearsAmount: Float? = null,
    val interestTypeDescription: String? = null,
    val linkageTypeDescription: String? = null,
    val assetInsurancePaymentAmount: String? = null,
    val lifeInsuranceCompanyName: String? = null,
    val lifeInsuranceTypeDescription: String? = null,
    val assetInsuranceAmount: String? = null,
    val insuranceAssetArea: String? = null,
    val assetInsuranceTypeDescription: String? = null,
    val assetInsuranceCompanyName: String? = null,
    val mortgageLoanSerialId: String? = null,
    val productLabel: String? = null,
    val paymentAmount: String? = null,
    val subLoanData: List<SubLoan>? = null,
    val revaluedBalance: String? = null,
    val prepaymentCommissionTotalAmount: BigDecimal? = null,
    val formattedCalculatedEndDate: String? = null,
    val accountNumber: String? = null,
    val branchNumber: String? = null,
    val bankNumber: String? = null,
    val formattedExecutingDate: String? = null,
    val messages: List<Message>? = null,
)
