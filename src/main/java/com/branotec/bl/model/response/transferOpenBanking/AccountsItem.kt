/*
 * One account entry: a label plus integer branch and account numbers, all nullable.
 */
package com.branotec.bl.model.response.transferOpenBanking

data class AccountsItem(

	val productLabel: String? = null,
	val branchNumber: Int? = null,
	val accountNumber: Int? = null

)
