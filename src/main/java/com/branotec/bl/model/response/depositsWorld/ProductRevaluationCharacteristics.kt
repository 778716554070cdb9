/*
 * Holds one optional linkage type description, which is null when not supplied.
 */
package com.branotec.bl.model.response.depositsWorld

data class ProductRevaluationCharacteristics(
    val linkageTypeDescription: String? = null
)
