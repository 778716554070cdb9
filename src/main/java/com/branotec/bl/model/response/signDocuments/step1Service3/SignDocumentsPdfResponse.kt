/*
 * Wraps returned document files; the list defaults to null, not empty.
 */
package com.branotec.bl.model.response.signDocuments.step1Service3

data class SignDocumentsPdfResponse(
    val docFiles: List<DocFilesItem>? = null
)
