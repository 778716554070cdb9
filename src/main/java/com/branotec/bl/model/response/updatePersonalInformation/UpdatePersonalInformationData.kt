package com.branotec.bl.model.response.updatePersonalInformation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One address, phone number or e-mail of the update-personal-information flows; detailsTypeCode
 * tells which (12 street address, 20 post-office box, 60 phone, 90 e-mail) and actionCode what
 * the update does with it. Parcelize writes every constructor property.
 */
@Parcelize
data class UpdatePersonalInformationData(
        var selectedRowSwitch: Int? = null,
        var addressId: Int? = null,
        var detailsTypeCode: Int? = null,
        var variousAddressCode: Int? = null,
        var cityName: String? = null,
        var cityCode: Int? = null,
        var cityToStreetsDivisionCode: Float? = null,
        var streetName: String? = null,
        var streetCode: String? = null,
        var buildingNumber: Int? = null,
        var entranceNumber: String? = null,
        var apartmentNumber: Int? = null,
        var postOfficeBox: Int? = null,
        var faultyAddressIndication: Int? = null,
        var phoneNumberPrefix: String? = null,
        var phoneNumber: String? = null,
        var phoneType: Int? = null,
        var fullPhoneNumber: String? = null,
        var telephoneTypeCode: Int? = null,
        var addressStatus: Int? = null,
        var emailAddress: String? = null,
        var error: String? = null,
        var actionCode: Int? = null,
        var isErrorVisible: Boolean = false,
        var accountAddress: String? = null
) : Parcelable {

    /** A copy of [other] (or an empty item for null), so that edits leave the loaded list as it was. */
    constructor(other: UpdatePersonalInformationData?) : this() {
        other?.let { copyFrom(it) }
    }

    private fun copyFrom(other: UpdatePersonalInformationData) {
        selectedRowSwitch = other.selectedRowSwitch
        addressId = other.addressId
        detailsTypeCode = other.detailsTypeCode
        variousAddressCode = other.variousAddressCode
        cityName = other.cityName
        cityCode = other.cityCode
        cityToStreetsDivisionCode = other.cityToStreetsDivisionCode
        streetName = other.streetName
        streetCode = other.streetCode
        buildingNumber = other.buildingNumber
        entranceNumber = other.entranceNumber
        apartmentNumber = other.apartmentNumber
        postOfficeBox = other.postOfficeBox
        faultyAddressIndication = other.faultyAddressIndication
        phoneNumberPrefix = other.phoneNumberPrefix
        phoneNumber = other.phoneNumber
        phoneType = other.phoneType
        fullPhoneNumber = other.fullPhoneNumber
        telephoneTypeCode = other.telephoneTypeCode
        addressStatus = other.addressStatus
        emailAddress = other.emailAddress
        error = other.error
        actionCode = other.actionCode
        isErrorVisible = other.isErrorVisible
        accountAddress = other.accountAddress
    }
}
