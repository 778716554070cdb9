/*
 * Immutable deposit values, all defaulted so construction needs no arguments; amount, date and
 * purpose default to the text "0".
 */
package com.branotec.bl.model.request.peri

data class DepositSaveNickname(

    val detailedAccountTypeCode: String? = null,
    val objectiveAmount: String = "0",
    val objectiveDate: String = "0",
    val productFreeText: String? = null,
    val productId: String? = null,
    val productPurposeCode: String = "0",
    val systemCode: String = "96"
)
