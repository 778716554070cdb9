/*
 * Groups linkage, interest-type and period-range codes with a product list; currentBalance reuses
 * the InterestTypeCode type, and every field defaults to null.
 */
package com.branotec.bl.model.response.openNewDepositResponse

data class NewDepositLobbyResponse(
    val linkageTypeCode: LinkageTypeCode? = null,
    val interestTypeCode: InterestTypeCode? = null,
    val currentBalance: InterestTypeCode? = null,
    val periodRangeCode: PeriodRangeCode? = null,
    val products: List<ProductsItem>? = null
)
