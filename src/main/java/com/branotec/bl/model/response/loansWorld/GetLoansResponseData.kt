/*
 * Carries a loans-screen reply as a BaseRestResponse, with four optional product lists that share
 * the ImmediateCreditProductList element type.
 */
package com.branotec.bl.model.response.loansWorld

import com.branotec.bl.model.base.BaseRestResponse
import java.math.BigDecimal

/**
 * Omitted arguments take defaults: immediateCreditApprovalIndication becomes -1, the product lists
 * and the limit amount become null, and messages becomes a new empty list.
 */
data class GetLoansResponseData(
    val screenTitleDescription: String,
    val immediateCreditApprovalIndication: Int = -1,
    val creditRequestExistenceSwitch: Int,
    val creditProductApprovalIndication: String,
    val immediateCreditProductList: List<ImmediateCreditProductList>? = null,
    val creditProductList: List<ImmediateCreditProductList>? = null,
    val allCreditProductList: List<ImmediateCreditProductList>? = null,
    val allCreditProductListForPreDefinedSum: List<ImmediateCreditProductList>? = null,
    val loanRemainingCreditLimitAmount: BigDecimal? = null,
    val messages: ArrayList<Messages> = arrayListOf()

) : BaseRestResponse()
