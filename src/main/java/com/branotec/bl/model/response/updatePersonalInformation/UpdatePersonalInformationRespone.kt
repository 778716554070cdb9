package com.branotec.bl.model.response.updatePersonalInformation

/**
 * Lists may be null; their items are never null (the steps and the populate take them as they are).
 */
data class UpdatePersonalInformationRespone(
        var accounts: List<UpdatePersonalInformationAccount>? = null,

        var addresses: List<UpdatePersonalInformationData>? = null,

        var phoneNumbers: List<UpdatePersonalInformationData>? = null,

        var emails: List<UpdatePersonalInformationData>? = null,

        var systems: List<UpdatePersonalInformationSystems>? = null,

        val phonePrefixes: List<PhonePrefixesItem>? = null
)
