/*
 * Holds one deposit record from a response as plain values, with a nested Metadata object. Almost
 * every field is a nullable String or Int that defaults to null, so an object can be built when
 * fields are absent. Amounts, rates and dates stay as unparsed strings, so callers must do their
 * own conversion.
 */
package com.branotec.bl.model.response.depositsWorld

import com.branotec.bl.model.base.metadata.Metadata

/**
 * detailedAccountTypeCode and partyTextId have no default, so every constructor call must pass
 * them, although null is allowed. renewalCounter is the only non-null field and falls back to 0.
 * productFreeText is the only var, and it is part of the generated equals and hashCode, so
 * changing it changes both.
 */
data class Data(
    val shortProductName: String? = null,
    val shortSavingDepositName: String? = null,
    val revaluedTotalAmount: String? = null,
    val paymentDate: String? = null,
    val objectiveAmount: String? = null,
    val hebrewPurposeDescription: String? = null,
    val startExitDate: String? = null,
    val endExitDate: String? = null,
    val nextExitDate: String? = null,
    var productFreeText: String? = null,
    val productPurposeCode: String? = null,
    val revaluedBalance: String? = null,
    val depositSerialId: String? = null,
    val withdrawalEnablingIndication: Int? = null,
    val additionEnablingIndication: Int? = null,
    val principalAmount: String? = null,
    val adjustedInterest: String? = null,
    val interestTypeCode: Int? = null,
    val agreementOpeningDate: String? = null,
    val objectiveDate: String? = null,
    val interestTypeDescription: String? = null,
    val variableInterestDescription: String? = null,
    val interestCreditingMethodDescription: String? = null,
    val interestBaseDescription: String? = null,
    val withdrawalAmount: String? = null,
    val nominalInterest: String? = null,
    val linkageTypeDescription: String? = null,
    val interestPaymentMethodDescription: String? = null,
    val renewalCounter: Int = 0,
    val metadata: Metadata? = null,
    val standingOrderAmount: String? = null,
    val periodUntilNextEvent: String? = null,
    val timeUnitDescription: String? = null,
    val savingPeriod: String? = null,
    val depositingMethodDescription: String? = null,
    val actualDepositingTotalNumber: String? = null,
    val statedAnnualInterestRate: String? = null,
    val eventNumber: String? = null,
    val expectedRepaymentSwitch: String? = null,
    val lienDescription: String? = null,
    val detailedAccountTypeCode: String?,
    val partyTextId: String?,
    val institutionTypeDescription: String? = null,
    val paymentFrequencyTypeDescription: String? = null,
    val collateralNumber: String? = null
)
