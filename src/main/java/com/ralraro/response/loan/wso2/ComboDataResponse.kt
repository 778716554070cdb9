/*
 * A plain class rather than a data class, so equality compares references, and every field is
 * required.
 */
package com.ralraro.response.loan.wso2

class ComboDataResponse(
    val questionRiskValue: Int,
    val questionValueCode: Int,
    val questionValueDescription: String,
    val comboOrder: Int
)
