/*
 * Holds loan collection and handling commission values, each nullable and null by default.
 */
package com.ralraro.response.loan.wso2

data class LoanCommisionObject(
    val collectionCommissionCode: Int? = null,
    val collectionCharge: Int? = null,
    val isDiscountAvailable: Boolean? = null,
    val isHandlingChargeCodeDefined: Boolean? = null,
    val handlingCharge: Int? = null
)
