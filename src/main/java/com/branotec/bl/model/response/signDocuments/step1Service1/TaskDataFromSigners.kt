/*
 * Carries two optional channel signer counts, each null unless supplied.
 */
package com.branotec.bl.model.response.signDocuments.step1Service1

data class TaskDataFromSigners(
    val channelrequiredSignersQuantity: Int? = null,
    val channelSignersQuantity: Int? = null
)
