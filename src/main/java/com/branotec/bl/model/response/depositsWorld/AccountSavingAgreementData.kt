/*
 * Holds the details of one saving agreement: an id, a period, an event number, an opening date
 * kept as a string, and nested amount, interest, collateral and preference objects. Every property
 * is nullable and defaults to null.
 */
package com.branotec.bl.model.response.depositsWorld

data class AccountSavingAgreementData(
    val agreementSerialId: Int? = null,
    val savingPeriod: String? = null,
    val eventNumber: String? = null,
    val savingAmount: SavingAmount? = null,
    val savingDeposit: SavingDeposit? = null,
    val permittedActionsIndication: PermittedActionsIndication? = null,
    val savingInterest: SavingInterest? = null,
    val agreementOpeningDate: String? = null,
    val productCharacteristics: ProductCharacteristics? = null,
    val savingCollateral: SavingCollateral? = null,
    val savingDates: SavingDates? = null,
    val partyPreferences: PartyPreferences? = null,
    val savingObjective: SavingObjective? = null
)
