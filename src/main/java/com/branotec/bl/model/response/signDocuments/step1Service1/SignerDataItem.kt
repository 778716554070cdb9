/*
 * Holds one signer record of a document-signing response as a plain immutable value. Every
 * property is nullable and defaults to null, so an instance can be built from any subset of
 * fields.
 */
package com.branotec.bl.model.response.signDocuments.step1Service1

/**
 * Being a data class, equality, hashCode and copy cover every property. Fields typed Any? or
 * List<Any?> carry no element type, so readers must check and cast them themselves.
 */
data class SignerDataItem(
	val documentCode: Int? = null,
	val partyFullName: String? = null,
	val signerStatusCode: Int? = null,
	val signatureTypeCode: Int? = null,
	val executingBankNumber: Int? = null,
	val signatureRoundCommentText: Any? = null,
	val executingBranchNumber: Int? = null,
	val signerPartyIdSerialNumber: Int? = null,
	val subTransactionsList: List<Any?>? = null,
	val executingDate: Any? = null,
	val activityTypeCode: Int? = null,
	val signatureTypeDesc: Any? = null,
	val formattedExecutingDate: Any? = null,
	val types: List<Any?>? = null,
	val signerStatusDesc: Any? = null,
	val executingUserId: Int? = null,
	val variousChannelTypeCode: Int? = null,
	val relationshipSealSignatureSwitch: Int? = null,
	val bankerExecutingBankNumber: Int? = null,
	val signerPartySerialId: Int? = null,
	val bankerExecutingBranchNumber: Int? = null,
	val partyRelationshipDescription: String? = null,
	val activityTypeDesc: Any? = null,
	val channels: List<Any?>? = null,
	val signerPartyShortId: Int? = null,
	val partyRelationshipCode: Int? = null
)
