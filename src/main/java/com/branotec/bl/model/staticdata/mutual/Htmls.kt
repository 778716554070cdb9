/*
 * Holds optional HTML texts for legal, security and accessibility notices; each field stays null
 * unless supplied.
 */
package com.branotec.bl.model.staticdata.mutual

data class Htmls(
		val accessibility: String? = null,
		val legalTerms: String? = null,
		val security: String? = null,
		val sneak_peek_legal: String? = null,
		val touchIDLegal: String? = null,
		val legal_login_password: String? = null,
		val thirdpartyAndroid: String? = null
)
