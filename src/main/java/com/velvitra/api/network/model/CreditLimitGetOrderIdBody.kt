/*
 * Request body of three nullable strings, all null unless a caller passes values.
 */
package com.velvitra.api.network.model

data class CreditLimitGetOrderIdBody(
    val creditCardSerialId: String? = null,
    val maxCreditLimitAmount: String? = null,
    val requestedCreditLimitAmount: String? = null,
)
