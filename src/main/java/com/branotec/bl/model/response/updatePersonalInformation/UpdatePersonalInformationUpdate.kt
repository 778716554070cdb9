/*
 * Groups two integer switches with optional lists of address, phone, email and system entries.
 */
package com.branotec.bl.model.response.updatePersonalInformation

/**
 * Every property defaults to null, so a no-argument instance can be built.
 */
data class UpdatePersonalInformationUpdate(
    var allAccountButtonSelectSwitch: Int? = null,
    var vitrualBranchIndication: Int? = null,
    var addresses: List<UpdatePersonalInformationData>? = null,
    var phoneNumbers: List<UpdatePersonalInformationData>? = null,
    var emails: List<UpdatePersonalInformationData>? = null,
    var systems: List<UpdatePersonalInformationSystems>? = null
)
