/*
 * Describes one account by product label, branch number and account number, with each field mapped
 * to the JSON key of the same name.
 */
package com.branotec.bl.model.response.transfers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AccountsItem(

	@Expose
	@SerializedName("productLabel")
	val productLabel: String? = null,

	@Expose
	@SerializedName("branchNumber")
	val branchNumber: Int? = null,

	@Expose
	@SerializedName("accountNumber")
	val accountNumber: Int? = null
)
