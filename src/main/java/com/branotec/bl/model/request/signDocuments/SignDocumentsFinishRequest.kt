/*
 * Immutable data class carrying eleven optional string fields, each defaulting to null, so a
 * caller may pass any subset by name.
 */
package com.branotec.bl.model.request.signDocuments

/**
 * As a data class, its equals, hashCode and copy cover all eleven properties.
 */
data class SignDocumentsFinishRequest (
        val originalSystemEventId: String? = null,
        val originalSystemSubEventId: String? = null,
        val documentCode: String? = null,
        val activityTypeCode: String? = null,
        val eventTypeCode: String? = null,
        val signatureTypeCode: String? = null,
        val systemNumber: String? = null,
        val documentStatus: String? = null,
        val originalVersion: String? = null,
        val originalSystemDocumentAction: String? = null,
        val originalSystemCode: String? = null)
