/*
 * Holds one returned document file; every field is a nullable String defaulting to null.
 */
package com.branotec.bl.model.response.signDocuments.step1Service3

data class DocFilesItem(
    val docFormat: String? = null,
    val docStream: String? = null,
    val docSize: String? = null,
    val mimeType: String? = null,
    val dosExtension: String? = null
)
