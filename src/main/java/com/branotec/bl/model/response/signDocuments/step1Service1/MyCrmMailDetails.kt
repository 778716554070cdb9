/*
 * Holds one mail record's details as an immutable value with no behavior of its own; every
 * property is nullable and defaults to null.
 */
package com.branotec.bl.model.response.signDocuments.step1Service1

/**
 * Since each parameter has a null default, an instance can be built with no arguments or with only
 * some named ones, and any field left out reads as null. The generated equals, hashCode, copy and
 * toString cover every constructor property, so two instances are equal only when all of them
 * match. Properties typed Any? have no declared type, so readers must check the runtime type
 * before use.
 */
data class MyCrmMailDetails(
    val originalSystemId: String? = null,
    val updatingDate: Any? = null,
    val emailSenderCode: Int? = null,
    val validityDateValue: String? = null,
    val messageNumber: Int? = null,
    val emailCommentText: Any? = null,
    val emailSubject: String? = null,
    val readEmailSwitch: Int? = null,
    val requestTypeCode: Int? = null,
    val fileNameLength: Int? = null,
    val requestSerialId: String? = null,
    val requestStatusDescription: String? = null,
    val collectionNumber: Int? = null,
    val mailFolderSerialNumber: Any? = null,
    val partySerialId: Int? = null,
    val lastDisplayDate: String? = null,
    val attachmentExistenceSwitch: Int? = null,
    val approvalPartyId: String? = null,
    val bankNumber: Int? = null,
    val emailReadingDate: Any? = null,
    val followUpSwitch: Int? = null,
    val amount: Any? = null,
    val emailPartyTypeCode: Int? = null,
    val branchNumber: Int? = null,
    val entityId: String? = null,
    val accountNumber: Int? = null,
    val emailsInChainCounter: Int? = null,
    val readEmailSavingSwitch: Int? = null,
    val pathDetails: Any? = null,
    val formattedValidityDate:String? = null,
    val originalSystemDocumentId: String? = null,
    val requestProcessSwitch: Int? = null,
    val requestStatusCode: Int? = null,
    val fileSize: Int? = null,
    val validityDate: Long? = null,
    val requestSenderCode: Int? = null,
    val cancellationIndication: Int? = null
)
