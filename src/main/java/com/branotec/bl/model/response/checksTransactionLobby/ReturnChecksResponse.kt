/*
 * Carries the fields of a returned-cheques response as one data class. Every property is nullable
 * and defaults to null, so an instance can be built from any subset of fields.
 */
package com.branotec.bl.model.response.checksTransactionLobby

/**
 * Only returnedCheques is a var holding an ArrayList, so it can be reassigned or edited after
 * construction, and that changes equals and hashCode. Dates are plain strings kept beside their
 * formatted forms.
 */
data class ReturnChecksResponse(
	val formattedRetrievalMaxDate: String? = null,
	val executingTime: String? = null,
	val dishonoredReasons: List<DishonoredReasonsItem>? = null,
	val retrievalMaxDate: String? = null,
	val formGenerateEnablingSwitch: Int? = null,
	val endDate: String? = null,
	val eventNumber: String? = null,
	val totalChequesQuantityPerPeriod: Int? = null,
	val formattedEndDate: String? = null,
	val formattedStartDate: String? = null,
	val branchRedepositEnablingSwitch: Int? = null,
	val executingDate: String? = null,
	val totalChequesAmountPerPeriod: String? = null,
	val activityTypeCode: Int? = null,
	val messages: List<MessagesItem>? = null,
	val retrievalMinDate: String? = null,
	val businessDay: String? = null,
	val formattedRetrievalMinDate: String? = null,
	val formattedBusinessDay: Any? = null,
	val formattedExecutingDate: Any? = null,
	var returnedCheques: ArrayList<ReturnedChequesItem>? = null,
	val startDate: String? = null
)
