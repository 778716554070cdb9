/*
 * Holds one signer's state within a sub-event: status, signature and activity types, the executing
 * bank, branch, user and date, and nested signature-type and channel lists.
 */
package com.branotec.bl.model.response.signDocuments.step1Service2

/**
 * Every property is nullable and defaults to null, so an instance can be built with no arguments;
 * callers must check the runtime type of the Any? fields before using them.
 */
data class SignerDataInSubEvent(
    val documentCode: String? = null,
    val signerStatusDesc: String? = null,
    val executingUserId: Any? = null,
    val signatureTypeCode: Int? = null,
    val signerStatusCode: Int? = null,
    val executingBankNumber: Int? = null,
    val signatureRoundCommentText: Any? = null,
    val executingBranchNumber: Int? = null,
    val activityTypeDesc: Any? = null,
    val executingDate: Any? = null,
    val subEventSignatureTypeInputList: List<SubEventSignatureTypeInputListItem>? = null,
    val activityTypeCode: Int? = null,
    val signatureTypeDesc: Any? = null,
    val subEventChannelInputList: List<SubEventChannelInputListItem>? = null
)
