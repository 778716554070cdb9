/*
 * Holds one sub-event signer entry: document code, status, sub-event identifiers and nested signer
 * data, each nullable and defaulting to null.
 */
package com.branotec.bl.model.response.signDocuments.step1Service2

data class SubEventSignersListItem(
	val documentCode: String? = null,
	val originalSystemSubEventCode: Int? = null,
	val subEventStatusCode: Int? = null,
	val subEventStatusDesc: String? = null,
	val originalSystemSubEventId: String? = null,
	val originalSystemSubEventName: String? = null,
	val signerDataInSubEvent: SignerDataInSubEvent? = null,
	val manualDocumentSwitch: Int? = null
)
