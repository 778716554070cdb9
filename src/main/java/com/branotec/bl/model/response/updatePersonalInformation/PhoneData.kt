/*
 * Carries one full phone number string, which may be null.
 */
package com.branotec.bl.model.response.updatePersonalInformation

data class PhoneData(
    val fullPhoneNumber: String?
)
