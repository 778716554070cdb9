package com.branotec.bl.model.response.checksOrder

/**
 * Holds optional message codes and text; every property defaults to null, giving a no-argument
 * constructor.
 */
data class AddressExplanation(
        var serviceCode: String? = null,
        var messageCode: Int? = null,
        var bankFromBnhpGroupSwitch: Int? = null,
        var messageTypeCode: String? = null,
        var messageDescription: String? = null,
        var projectMessageCode: String? = null
)
