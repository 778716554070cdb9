/*
 * Lists the states the login flow can report as a sealed hierarchy, so a when over LoginState can
 * cover every case. Objects stand for states without data, and data classes carry a response, a CA
 * result or error details.
 */
package com.renletix.hapoalim.features.auth.login

import com.branotec.bl.model.response.quickGlance.QuickGlanceStep1RegisteredAccountsResponse
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject

sealed class LoginState {
    object goToWonder : LoginState()
    object QGLoading : LoginState()
    object Loading : LoginState()
    object RegularError : LoginState()
    object GlobalError : LoginState()
    object AuthError : LoginState()
    object challengeEncodeError : LoginState()
    object SyncWithRest : LoginState()
    object SyncIdentityUnifyingSuccess : LoginState()
    object UserAthenticationSuccess : LoginState()
    object FingerprintLoginExternal : LoginState()

    data class QGDataReady(val response: QuickGlanceStep1RegisteredAccountsResponse) : LoginState()
    data class ValidationError(val int: Int, val error: String?) : LoginState()
    /**
     * Both properties are private, so receivers cannot read them; they only feed equals, hashCode
     * and toString.
     */
    data class ValidationSuccess(private val int: Int, private val error: String?) : LoginState()
    data class Reissue(val step: Int, val ca: CaResponse?) : LoginState()
    /**
     * The exception is private, so this state signals the failure without exposing it to
     * observers.
     */
    data class Error(private val data: BranotecException) : LoginState()
    data class ErrorLastTry(val errorObject: ErrorObject) : LoginState()
    data class ShowErrorLoginResponse(val errorObject: ErrorObject, val type: String) : LoginState()
    /**
     * The default empty authType lets callers emit this state without naming a type.
     */
    data class OverrideCA(val authType: String = "") : LoginState()
    data class OpenBankingLoginError(val nokUrl: String = "") : LoginState()
    data class OpenBankingOtpLogin(val state: CaResponse.STATE) : LoginState()
}
