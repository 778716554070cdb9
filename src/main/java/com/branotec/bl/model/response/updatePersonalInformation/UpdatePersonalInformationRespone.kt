package com.branotec.bl.model.response.updatePersonalInformation

/**
 * Lists and their elements may be null, except phonePrefixes, whose items are never null.
 */
data class UpdatePersonalInformationRespone(
        var accounts: List<UpdatePersonalInformationAccount?>? = null,

        var addresses: List<UpdatePersonalInformationData?>? = null,

        var phoneNumbers: List<UpdatePersonalInformationData?>? = null,

        var emails: List<UpdatePersonalInformationData?>? = null,

        var systems: List<UpdatePersonalInformationSystems?>? = null,

        val phonePrefixes: List<PhonePrefixesItem>? = null
)
