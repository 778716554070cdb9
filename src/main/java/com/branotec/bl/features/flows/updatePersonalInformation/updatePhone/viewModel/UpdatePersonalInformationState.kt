/*
 * Models every outcome that the personal-information update flow can report as a closed set, so a
 * `when` over it must handle each case. Object cases are bare signals with no payload. Data-class
 * cases carry either a server response to display or the BranotecException behind a block.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.viewModel

import com.branotec.bl.model.response.updatePersonalInformation.CitiesData
import com.branotec.bl.model.response.updatePersonalInformation.StreetRespone
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInfoLobbyRespone
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationRespone
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationStep2Respone
import com.branotec.networkmanager.callbacks.BranotecException

sealed class UpdatePersonalInformationState {
    /**
     * Objects are singletons, so receivers can match them by identity and they carry nothing
     * beyond their own kind.
     */
    object Error : UpdatePersonalInformationState()
    /**
     * This case and the next are separate objects with no payload, so a receiver must handle each
     * one on its own.
     */
    object Step2FailGetData : UpdatePersonalInformationState()
    object Step2GetDataFail : UpdatePersonalInformationState()

    /**
     * Both block states keep the BranotecException so the receiver can read its details.
     */
    data class BusinessBlock(val error: BranotecException) : UpdatePersonalInformationState()
    data class Step2MultiBusinessBlock(val error: BranotecException) : UpdatePersonalInformationState()

    data class SuccessInit(val data: UpdatePersonalInformationRespone) : UpdatePersonalInformationState()
    data class SuccessInitLobby(val data: UpdatePersonalInfoLobbyRespone) : UpdatePersonalInformationState()
    data class Step2GetData(val data: UpdatePersonalInformationRespone) : UpdatePersonalInformationState()
    object SuccessStep2WithOtp : UpdatePersonalInformationState()

    /**
     * The result data comes with the flag, so the receiver learns in one state whether the address
     * update succeeded.
     */
    data class SuccessStep2WithCA(
        val data: UpdatePersonalInformationRespone,
        val isUpdateSuccess: Boolean
    ) : UpdatePersonalInformationState()

    /**
     * The error case keeps the same flag, so a failure is still reported along with whether the
     * update went through.
     */
    data class OnErrorStep2WithCA(val isUpdateSuccess: Boolean) : UpdatePersonalInformationState()

    /**
     * City and street lookups each get their own case, so their results are never confused with
     * the flow's other responses.
     */
    data class ChangeAddressCities(val data: CitiesData) : UpdatePersonalInformationState()
    data class ChangeAddressStreet(val data: StreetRespone) : UpdatePersonalInformationState()
    data class SuccessStep2(val data: UpdatePersonalInformationStep2Respone) :
        UpdatePersonalInformationState()
}
