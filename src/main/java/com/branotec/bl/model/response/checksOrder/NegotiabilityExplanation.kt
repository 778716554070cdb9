/*
 * Describes one negotiability message with a service code, message code, type code, description
 * and project code, plus a nullable integer switch. Every field defaults to null.
 */
package com.branotec.bl.model.response.checksOrder

data class NegotiabilityExplanation(
        var serviceCode: String? = null,
        var messageCode:  Int? = null,
        var bankFromBnhpGroupSwitch:  Int? = null,
        var messageTypeCode:  String? = null,
        var messageDescription:  String? = null,
        var projectMessageCode: String? = null
)
