/*
 * Describes one document's name, ids, version, format, size and signature status, with every field
 * nullable.
 */
package com.branotec.bl.model.response.writtencom

data class DocumentData(
    val filename: String?,
    val dctmDocumentId: String?,
    val versionLabel: String?,
    val documentFormat: String?,
    val documentSize: String?,
    val signatureStatusCode: Int?,
    val documentFormId: String?
)
