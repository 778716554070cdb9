/*
 * Carries a redirect URI, code, state and target URL as nullable strings, added to the fields of
 * the shared REST response base.
 */
package com.branotec.bl.model.response.transferOpenBanking

import com.branotec.bl.model.base.BaseRestResponse

data class AuthResponse(
    val redirectUri: String? = null,
    val code: String? = null,
    val state: String? = null,
    val targetURL: String? = null

) : BaseRestResponse()
