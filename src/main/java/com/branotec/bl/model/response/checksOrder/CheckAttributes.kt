/*
 * Groups nullable SingleAttr fields for phone number, its prefix, account address and delivery
 * branch number.
 */
package com.branotec.bl.model.response.checksOrder

data class CheckAttributes(

	val phoneNumber: SingleAttr? = null,
	val phoneNumberPrefix: SingleAttr? = null,
	val accountAddress: SingleAttr? = null,
	val deliveryBranchNumber: SingleAttr? = null
)
