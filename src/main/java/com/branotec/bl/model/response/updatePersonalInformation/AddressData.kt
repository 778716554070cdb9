/*
 * Holds a single account address string, which may be null.
 */
package com.branotec.bl.model.response.updatePersonalInformation

data class AddressData(
    val accountAddress: String?
)
