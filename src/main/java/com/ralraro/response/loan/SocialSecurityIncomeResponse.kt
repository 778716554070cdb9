/*
 * Extends BaseFlowResponse with one required, non-null integer allowanceExistenceCode.
 */
package com.ralraro.response.loan

data class SocialSecurityIncomeResponse(
    val allowanceExistenceCode: Int
): BaseFlowResponse()
