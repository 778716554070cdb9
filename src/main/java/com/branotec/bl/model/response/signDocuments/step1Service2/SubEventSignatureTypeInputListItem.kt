/*
 * Holds one signature type as a nullable code and description pair.
 */
package com.branotec.bl.model.response.signDocuments.step1Service2

data class SubEventSignatureTypeInputListItem(
	val signatureTypeCode: Int? = null,
	val signatureTypeDesc: String? = null
)
