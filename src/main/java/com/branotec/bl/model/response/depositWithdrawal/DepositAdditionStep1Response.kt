/*
 * Holds the first-step data for adding money to a deposit as an immutable value that extends
 * BaseFlowResponse. It groups the deposit's amounts, dates in raw and formatted form, product
 * identity, interest components, index and currency rates, an optional message and a list of
 * withdrawal deposit types.
 */
package com.branotec.bl.model.response.depositWithdrawal

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.response.transfers.Message

/**
 * Every field except minDepositAmount and withdrawalDepositTypes is nullable. Only message has a
 * default, so it is the one argument a caller may leave out. The list is a mutable ArrayList, so
 * its contents can change after construction.
 */
data class DepositAdditionStep1Response(

    //יתרה
    val principalAmount: String?,

    val depositingAmount: String?,


    val validityDate: String?,


    // מינימום לצורך צבירה
    val minDepositAmount: Int,

    val productFreeText: String?,

    //מספר תעודת דיפוזיטום
    val depositSerialId: String?,

    // תאריך ערך להפקדה
    val paymentDate: String?,

    val revaluedTotalAmount: String?,

    // קוד מוצר
    val productNumber: String?,

    val shortProductName: String?,


    val interestBaseCode: String?,

    val interestBaseDescription: String?,

    val baseInterestRate: String?,

    val spreadPercent: String?,

    val statedAnnualInterestRate: String?,

    val adjustedInterest: String?,

    val interestTypeCode: String?,

    val interestTypeDescription: String?,

    val basicIndexValue: String?,

    val lastIndexRate: String?,

    val basicCurrencyRate: String?,

    val actualCurrencyRate: String?,

    val maxAmount: String?,

    val formattedPaymentDate: String?,
    val formattedEndExitDate: String?,
    val formattedValidityDate: String?,
    val fixedInterestRate: String?,
    val variableInterestPercent: String?,
    val periodUntilNextEvent: String?,
    val endExitDate: String?,
    val message: Message? = null,
    val withdrawalDepositTypes:  ArrayList<DepositWithdrawalTypes>
    ) : BaseFlowResponse()
