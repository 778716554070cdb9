/*
 * Groups a credited-account name object and a beneficiary name object, either of which may be
 * null.
 */
package com.branotec.bl.model.response.transferOpenBanking

data class Attributes(

	val creditedAccountName: CreditedAccountName? = null,
	val beneficiaryName: BeneficiaryName? = null
)
