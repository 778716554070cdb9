/*
 * Groups optional product descriptions as text with a nested ProductRevaluationCharacteristics
 * object; every field defaults to null.
 */
package com.branotec.bl.model.response.depositsWorld

data class ProductCharacteristics  (
        val paymentFrequencyTypeDescription: String ? = null,
        val shortSavingDepositName: String ? = null,
        val institutionTypeDescription: String ? = null,
        val productRevaluationCharacteristics: ProductRevaluationCharacteristics ? = null
)
