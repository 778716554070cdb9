/*
 * Holds one delivery-address message with a description, type code and project code, and a numeric
 * code that defaults to zero.
 */
package com.branotec.bl.model.response.checksOrder

data class DeliveryAddressMessage(
        var messageDescription: String? = null,
        var messageCode: Int = 0,
        var messageTypeCode: String? = null,
        var projectMessageCode: String? = null
)
