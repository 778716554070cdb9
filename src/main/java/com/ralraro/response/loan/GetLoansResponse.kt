/*
 * Models the loan screen's response on top of BaseResponse: four required string indicators, plus
 * four optional product lists that share one item type.
 */
package com.ralraro.response.loan

import com.branotec.networkmanager.base.BaseResponse

/**
 * Optional fields default to null, except messages, which defaults to an empty list but can still
 * be set to null.
 */
data class GetLoansResponse(
    val screenTitleDescription: String,
    val immediateCreditApprovalIndication: String,
    val creditRequestExistenceSwitch: String,
    val creditProductApprovalIndication: String,
    val immediateCreditProductList: List<ImmediateCreditProductList>? = null,
    val creditProductList: List<ImmediateCreditProductList>? = null,
    val allCreditProductList: List<ImmediateCreditProductList>? = null,
    val allCreditProductListForPreDefinedSum: List<ImmediateCreditProductList>? = null,
    val loanRemainingCreditLimitAmount: String? = null,
    val messages: ArrayList<Messages>? = arrayListOf(),
) : BaseResponse()
