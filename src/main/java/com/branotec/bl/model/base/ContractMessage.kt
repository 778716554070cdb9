/*
 * Message fields that default to null or zero; equality is by reference.
 */
package com.branotec.bl.model.base

class ContractMessage(
    val messageTypeCode: String? = null,
    val projectMessageCode: String? = null,
    val messageCode: Int = 0,
    val messageDescription: String? = null,
    val textFormatCode: Int = 0
)
