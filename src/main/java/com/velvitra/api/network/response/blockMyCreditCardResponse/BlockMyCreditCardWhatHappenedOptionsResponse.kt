/*
 * Flat option record with code, description, line and type, all nullable and defaulting to null,
 * so a partly filled instance can be built.
 */
package com.velvitra.api.network.response.blockMyCreditCardResponse

data class BlockMyCreditCardWhatHappenedOptionsResponse(
    val messageCode: Int? = null,
    val messageDescription: String? = null,
    val messageLine: String? = null,
    val messageType: String? = null
)
