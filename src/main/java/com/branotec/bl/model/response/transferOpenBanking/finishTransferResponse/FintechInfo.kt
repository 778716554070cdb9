/*
 * Groups three optional strings, each defaulting to null when not supplied.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class FintechInfo(

    val fintechId: String? = null,

    val fintechAppName: String? = null,

    val fintechName: String? = null
)
