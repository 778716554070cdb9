/*
 * Holds a set of optional URL strings, each null unless a value is supplied, such as by
 * deserialization.
 */
package com.dravevex.network.response.base

data class URLs(
	val benefitsAndOffers: String? = null,
	val upCardOrdering: String? = null,
	val personalInfo: String? = null,
	val talviraFingrow: String? = null,
	val branches: String? = null,
	val settingsAndPreferences: String? = null,
	val doarnet: String? = null,
	val loansAndMortgage: String? = null,
	val basesite: String? = null,
	val branchList: String? = null,
	val liveUpdates: String? = null
)
