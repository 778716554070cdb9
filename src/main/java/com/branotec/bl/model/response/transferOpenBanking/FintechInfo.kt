/*
 * Holds an optional id, app name and name for a fintech.
 */
package com.branotec.bl.model.response.transferOpenBanking

data class FintechInfo(

	val fintechId: String? = null,
	val fintechAppName: String? = null,
	val fintechName: String? = null
)
