/*
 * Describes one system by its code and full name, with an update indication value.
 */
package com.branotec.bl.model.response.updatePersonalInformation

data class UpdatePersonalInformationSystems(
    var systemCode: Int? = null,
    var fullSystemName: String? = null,
    var updateIndication: Int? = null,
)
