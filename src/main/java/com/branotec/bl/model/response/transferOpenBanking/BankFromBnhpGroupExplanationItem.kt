/*
 * Models one explanation entry of an open-banking transfer response; every field is nullable and
 * defaults to null, so any subset can be supplied.
 */
package com.branotec.bl.model.response.transferOpenBanking

data class BankFromBnhpGroupExplanationItem(

	val bankFromBnhpGroupSwitch: Int? = null,

	val messageTypeCode: String? = null,

	val constantPartyMaxAmount: Int? = null,

	val projectMessageCode: String? = null,

	val messageCode: Int? = null,

	val messageDescription: String? = null
)
