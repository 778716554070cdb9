/*
 * Groups optional address, phone and email data with counts of saved phones and emails.
 */
package com.branotec.bl.model.response.updatePersonalInformation

data class UpdatePersonalInfoLobbyRespone(

        val addressData: AddressData?,
        val phoneData: PhoneData?,
        val emailData: EmailData?,

        val savedPhonesNumber: Int?,
        val savedEmailsNumber: Int?
)
