/*
 * Lists the UI states of the contact-after-login screens as a sealed hierarchy, so a when over
 * ContactAfterLoginState can be exhaustive. In the code here, ContactAfterLoginMyBranchVM emits
 * only OnSuccess and OnError. The remaining cases carry payloads of other response types, such as
 * notifications, written-communication status and CRM hub responses.
 */
package com.branotec.bl.features.flows.contactAfterLogin.viewModel

import com.branotec.bl.model.response.contactAfterLogin.ContactAfterLoginResponse
import com.branotec.bl.model.response.contactAfterLogin.IsPartyPermit
import com.branotec.bl.model.response.contactAfterLogin.TechnicalSupportResponse
import com.branotec.bl.model.response.general.CrmHubResponse
import com.branotec.bl.model.response.postLogin.OperationalNotificationsResponse
import com.branotec.bl.model.response.writtencom.WrittenComStatusResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class ContactAfterLoginState {
    object Loading: ContactAfterLoginState()
    data class OnSuccess(val data: ContactAfterLoginResponse?) : ContactAfterLoginState()
    /**
     * The error defaults to null, which is how general errors and empty responses are reported
     * without an exception.
     */
    data class OnError(val error: BranotecException? = null): ContactAfterLoginState()
    object ClearList: ContactAfterLoginState()
    data class NotificationSuccess(val data: ArrayList<OperationalNotificationsResponse>) : ContactAfterLoginState()
    data class SupportRequestError(val error: BranotecException? = null): ContactAfterLoginState()
    data class OnSuccessSupportRequest(val data: TechnicalSupportResponse) : ContactAfterLoginState()
    data class OnSuccessWrittenComNewServiceRequest(val data: WrittenComStatusResponse?) : ContactAfterLoginState()
    /**
     * Equality, hashing and the string form are written by hand on status alone, matching what a
     * data class would generate; a null status hashes to 0.
     */
    class OnSuccessGetPartyPermit protected constructor(): ContactAfterLoginState() {
        var status: IsPartyPermit? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnSuccessGetPartyPermit) return false
            return status == other.status
        }

        override fun hashCode(): Int = status.hashCode()

        override fun toString(): String = "OnSuccessGetPartyPermit(status=$status)"
    }
    data class OnSuccessCrmHubNotification(val data: CrmHubResponse) : ContactAfterLoginState()
    object OnErrorCrmHubNotification : ContactAfterLoginState()

}
