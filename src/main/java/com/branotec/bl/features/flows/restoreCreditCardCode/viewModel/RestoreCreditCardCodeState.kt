/*
 * Defines the closed set of UI states that the restore-credit-card-code view models post through
 * LiveData, so an observer's when expression can cover every case. Payload-free outcomes are
 * singleton objects, result states carry their possibly-null response, and Error holds a null
 * exception for general failures.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.viewModel

import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardCodeLobbyCode
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardIsracardSuccessResponse
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardOtpInitResponse
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardOtpSuccessResponse
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardSmsFlowResponse
import com.branotec.bl.model.response.restoreCreditCard.UpdateRestoreCardResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class RestoreCreditCardCodeState {
    data class SuccessInit(
        val data: MutableList<RestoreCreditCardCodeLobbyCode?>?
    ) : RestoreCreditCardCodeState()

    /**
     * Hand-written equals, hashCode and toString all read option, so calling any of them before
     * option is assigned throws UninitializedPropertyAccessException. Two Flow instances are equal
     * only when both option and data match.
     */
    class Flow : RestoreCreditCardCodeState() {
        /**
         * Has no default value, so it must be assigned after construction and before the instance
         * is compared, hashed or printed.
         */
        lateinit var option: RestoreCreditCardCodeLobbyVM.DeliveryOptions
        private var data: UpdateRestoreCardResponse? = null
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Flow) return false

            if (option != other.option) return false
            if (data != other.data) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines the two fields with the usual multiplier 31 and counts a null data as 0,
            // which keeps it consistent with equals.
            var result = option.hashCode()
            result = 31 * result + (data?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Flow(option=$option, data=$data)"
        }
    }

    /**
     * Objects are singletons, so each of these states compares by identity and carries no payload.
     */
    object NoPermission : RestoreCreditCardCodeState()
    object EmptyState : RestoreCreditCardCodeState()
    object Loading : RestoreCreditCardCodeState()
    object EmptyStateUpdateCard : RestoreCreditCardCodeState()
    object Reload : RestoreCreditCardCodeState()
    data class Error(val error: BranotecException?) : RestoreCreditCardCodeState()
    data class SuccessUpdateCard(val data: UpdateRestoreCardResponse?) : RestoreCreditCardCodeState()
    data class FlowWebSite(val data: UpdateRestoreCardResponse?) : RestoreCreditCardCodeState()

    data class OtpInitSuccess(
        val data: RestoreCreditCardOtpInitResponse?,
        val isResend: Boolean
    ) : RestoreCreditCardCodeState()

    data class OtpInitSuccessLobby(
        val data: UpdateRestoreCardResponse?,
        val otpData:RestoreCreditCardOtpInitResponse?
    ) : RestoreCreditCardCodeState()

    data class OtpVerifySuccess(
        val data: RestoreCreditCardOtpSuccessResponse?
    ) : RestoreCreditCardCodeState()

    data class IsracardCode(
        val data: RestoreCreditCardIsracardSuccessResponse?
    ) : RestoreCreditCardCodeState()

    data class StartSmsFlowAndPickNumber(
        val data: UpdateRestoreCardResponse?
    ) : RestoreCreditCardCodeState()

    data class SuccessSmsFlow(
        val data: RestoreCreditCardSmsFlowResponse?
    ) : RestoreCreditCardCodeState()

    /**
     * Holds a non-null code, unlike the other payload states.
     */
    data class SuccessRetrieveOtp(
        val code: String
    ) : RestoreCreditCardCodeState()

}
