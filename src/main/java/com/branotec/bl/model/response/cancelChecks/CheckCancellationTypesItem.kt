/*
 * Groups one cancellation type's instruction text, message list, two minimum-date strings and a
 * trait code, all optional and null by default.
 */
package com.branotec.bl.model.response.cancelChecks

data class CheckCancellationTypesItem(
	val actionInstructionText: String? = null,
	val messages: List<MessagesItem>? = null,
	val retrievalMinDate: String? = null,
	val formattedRetrievalMinDate: String? = null,
	val chequeTraitCode: String? = null
)
