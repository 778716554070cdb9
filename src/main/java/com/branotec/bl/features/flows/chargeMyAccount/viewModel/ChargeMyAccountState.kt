/*
 * Defines the closed set of outcomes that a charge-my-account view model can publish, so an
 * observer can match them exhaustively with when. Outcomes without a payload are singleton
 * objects. Outcomes that carry a server response are data classes that wrap it in a field and
 * compare by value.
 */
package com.branotec.bl.features.flows.chargeMyAccount.viewModel

import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountCheckPermissionDetailsResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountDebitApprovalResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountGetPermissionGoalResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountInstitutionDetailsResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountStep1InitPermissionCreationResponse
import com.branotec.bl.model.response.chargeMyAccount.DebitAuthorizationInitResponse
import com.branotec.bl.model.response.chargeMyAccount.PreviousChargesResponse
import com.branotec.bl.model.response.general.GeneralPdfResponse

sealed class ChargeMyAccountState {
    object SuccessReload : ChargeMyAccountState()
    object Error : ChargeMyAccountState()
    object EmptyState : ChargeMyAccountState()
    object PdfError : ChargeMyAccountState()
    data class SuccessInitPermissionCreation(val data: ChargeMyAccountStep1InitPermissionCreationResponse) : ChargeMyAccountState()

    data class SuccessFindInstitution(val data: ChargeMyAccountInstitutionDetailsResponse) : ChargeMyAccountState()
    data class SuccessGetUserDebits(val data: DebitAuthorizationInitResponse) : ChargeMyAccountState()
    data class SuccessPdf(val data: GeneralPdfResponse) : ChargeMyAccountState()
    data class SuccessCheckPermissionDetails(val data: ChargeMyAccountCheckPermissionDetailsResponse) : ChargeMyAccountState()
    /**
     * The payload is nullable, so observers must check it before use.
     */
    data class SuccessApproveDebitPermission(val data: ChargeMyAccountDebitApprovalResponse?) : ChargeMyAccountState()
    data class SuccessPdfAgreement(val data: GeneralPdfResponse?) : ChargeMyAccountState()
    /**
     * Carries raw error body text rather than a parsed response.
     */
    data class BusinessErrorNoInstitution(val errorBodyText: String) : ChargeMyAccountState()
    data class SuccessGetPreviousCharges(val data: PreviousChargesResponse) : ChargeMyAccountState()
    /**
     * Used only by the previous-charges request, keeping its failures apart from the general
     * Error.
     */
    object ErrorGetPreviousCharges : ChargeMyAccountState()
    object EmptyGetPreviousCharges : ChargeMyAccountState()
    /**
     * The default null lets a failed purpose lookup still post this state with no payload.
     */
    data class SuccessGetDebitsPurposeText(val data : ChargeMyAccountGetPermissionGoalResponse? = null) : ChargeMyAccountState()
}
