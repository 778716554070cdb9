/*
 * Carries an iban and an accountNo as nullable strings, and extends BaseRestResponse like the
 * response types that use it.
 */
package com.branotec.bl.model.response.transferOpenBanking

import com.branotec.bl.model.base.BaseRestResponse

data class debtorInfo(
	val iban: String? = null,
	val accountNo: String? = null,
) : BaseRestResponse()
