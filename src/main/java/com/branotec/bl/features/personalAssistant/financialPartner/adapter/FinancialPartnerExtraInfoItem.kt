/*
 * Holds one extra-info card's display data, report code and link; every field is nullable.
 */
package com.branotec.bl.features.personalAssistant.financialPartner.adapter

data class FinancialPartnerExtraInfoItem(
    val dwhCodeToReport: Int?,
    val title: String?,
    val subTitle: String?,
    val url: String?,
    val drawableRes: Int?
)
