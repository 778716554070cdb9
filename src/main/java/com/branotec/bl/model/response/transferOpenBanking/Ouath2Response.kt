/*
 * Carries an authResponse and an onErrorUrl on top of BaseRestResponse; both default to null when
 * not given.
 */
package com.branotec.bl.model.response.transferOpenBanking

import com.branotec.bl.model.base.BaseRestResponse

data class Ouath2Response(
	val authResponse: AuthResponse? = null,
	val onErrorUrl: String? = null,
) : BaseRestResponse()
