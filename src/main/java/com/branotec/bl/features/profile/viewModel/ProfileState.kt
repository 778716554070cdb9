/*
 * Defines the closed set of outcomes that profile operations can report, each as a subclass of one
 * sealed type. Because the hierarchy is sealed, a `when` over ProfileState can cover every case
 * without an else branch. Cases with payloads are data classes, and payload-free cases are
 * singleton objects.
 */
package com.branotec.bl.features.profile.viewModel

import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.response.general.SideMenuResponse
import com.branotec.bl.model.response.profile.AccountProfileItem
import com.branotec.bl.model.response.profile.ContactInfo
import com.branotec.bl.model.response.profile.PartyPermissionProfileItem
import com.branotec.bl.model.response.profile.PartyProfileItem
import com.branotec.bl.model.response.profile.ProfileReportsItem
import com.branotec.bl.model.response.profile.ProfileUpdateGender
import com.branotec.networkmanager.callbacks.BranotecException

sealed class ProfileState {
    data class GetAccountsSuccess(val success: AccountProfileItem?) : ProfileState()
    /**
     * Because error is private, code outside this class cannot read it, but it still takes part in
     * equals, hashCode and toString.
     */
    data class GetAccountsError(private val error: BranotecException?) : ProfileState()
    /**
     * Being an object, every emission of this state is the same instance, so two emissions compare
     * equal.
     */
    object GetAccountsEmptyState : ProfileState()

    data class GetServicesSuccess(val success: SideMenuResponse?) : ProfileState()
    data class UpdateGender(val success: ProfileUpdateGender?) : ProfileState()

    data class GetPartyProfileSuccess(val success: PartyProfileItem?) : ProfileState()
    data class GetPartyProfileError(private val error: BranotecException?) : ProfileState()
    object GetPartyProfileEmptyState : ProfileState()

    data class GetPartyPermissionsSuccess(val success: PartyPermissionProfileItem?) : ProfileState()
    data class GetPartyPermissionsAfterSSO(val success: PartyPermissionProfileItem?) : ProfileState()
    object GetPartyPermissionsEmptyState : ProfileState()

    data class UpdateContactInfo(val success: ContactInfo?) : ProfileState()

    data class GetReports(val success: ProfileReportsItem?) : ProfileState()
    /**
     * Each of these four cases carries only an Int position, so equality depends on that number
     * alone.
     */
    data class OnSuccessCancelUpControl(val position: Int) : ProfileState()
    data class OnCancelUpControlError(val position: Int) : ProfileState()
    data class OnNotificationFails(val position: Int) : ProfileState()
    data class OnNotificationSuccess(val position: Int) : ProfileState()
    data class OnPdfSuccess(val data: GeneralPdfResponse) : ProfileState()
    /**
     * Pairs the success flag with the selected account string, so a failure still reports which
     * account was chosen.
     */
    data class ChangedDefaultAccount(
        val success: Boolean,
        val selectedDefaultAccount: String
    ) : ProfileState()

    /**
     * These two outcomes carry no data, so only the choice of case tells success from error.
     */
    object OnSuccessQuickGlanceUnregister : ProfileState()
    object OnErrorQuickGlanceUnregister : ProfileState()
    data class UpdateQuickGlancePosition(val position: Int) : ProfileState()
    object MailUnSubscriptionSuccess : ProfileState()
}
