/*
 * Holds an optional remarketing code with event category and action, all nullable.
 */
package com.branotec.bl.model.response.campaigns

data class RemarketingInfosItem(
	val remarketingCode: String? = null,
	val eventCategory: String? = null,
	val eventAction: String? = null
)
