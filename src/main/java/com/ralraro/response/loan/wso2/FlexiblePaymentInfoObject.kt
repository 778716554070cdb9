/*
 * Describes flexible payment settings, all nullable. The default last payment and payment options
 * arrive as strings, while the ranges use min/max types.
 */
package com.ralraro.response.loan.wso2

data class FlexiblePaymentInfoObject (
    val defaultLastPaymentAmount : String? = null,
    val flexiblePaymentOptions : String? = null,
    val lastPaymentAmountRange : MinMaxDouble? = null,
    val lastPaymentPercentRange : MinMaxInt? = null,
    val periods : List<Int>? = null,
    val periodRangeInMonth : MinMaxInt? = null,
)
