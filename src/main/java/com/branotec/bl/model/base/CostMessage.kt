/*
 * Mirrors ContractMessage's fields as a separate type, with reference equality and null or zero
 * defaults.
 */
package com.branotec.bl.model.base

class CostMessage(
    val messageTypeCode: String? = null,
    val projectMessageCode: String? = null,
    val messageCode: Int = 0,
    val messageDescription: String? = null,
    val textFormatCode: Int = 0
)
