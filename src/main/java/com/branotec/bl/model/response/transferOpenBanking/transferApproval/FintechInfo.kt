/*
 * Three optional fintech text fields, each null unless supplied.
 */
package com.branotec.bl.model.response.transferOpenBanking.transferApproval

data class FintechInfo(
    val fintechId: String? = null,
    val fintechAppName: String? = null,
    val fintechName: String? = null
)
