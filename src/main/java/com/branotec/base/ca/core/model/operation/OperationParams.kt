/*
 * Holds the inputs for one authentication operation as a mutable bag of values, with operation and
 * callback as the only constructor arguments lacking defaults. Identifier and credentials are
 * private and are read back through getters that apply fixedName on every call, while
 * identifierRaw returns the stored identifier unchanged.
 */
package com.branotec.base.ca.core.model.operation

import androidx.fragment.app.FragmentManager
import com.branotec.base.ca.core.interfaces.ICa
import com.branotec.base.ca.core.interfaces.ICaOtp
import com.branotec.base.ca.core.other.CaStatics
import com.branotec.base.ca.core.utils.fixedName

/**
 * As a data class, copy, equals and hashCode use every constructor property, including the private
 * identifier and credentials and the callback and fragment manager references.
 */
data class OperationParams(
    var operation: Operation,
    private val identifier: String = "",
    private val credentials: String = "",
    var path: String = "",
    var partyId: String = "",
    var phoneNumber: String = "",
    var addressId: String = "",
    var otpChannel: String = "sms", // Default channel
    var otpType: CaStatics.OtpType = CaStatics.OtpType.OTP_TYPE_CA,
    var flow: String = "START",
    var state: String = "LOGON",
    var mivnektovet: String = "",
    var otp: String = "",
    var qrToken: String = "",
    var authType: String = "0",
    var target: String = "",
    var currentPassword: String = "",
    var newPassword: String = "",
    var passIndicator: String = "",
    var answer1: String = "",
    var answer2: String = "",
    var accounts: String = "",
    var versionName: String = "",
    var loginType: String = "",
    var installationDeviceId: String = "",
    var bypassId: String = "",
    var csrffield: String = "",
    var fm: FragmentManager? = null,
    var isIsraeliNumber: Boolean = true,
    var isMale: Boolean = true,
    var isOpenAppEnabled: Boolean = false,
    var otpCallback: ICaOtp? = null,
    var otpEnabled: Boolean = false,
    var enableFingerPrint: Boolean = false,
    var needToReceiveOtpByCallback: Boolean = false,
    var requestType: String = "",
    var interactionType: String = "",
    var callback: ICa
) {
    /**
     * Exposes the identifier exactly as passed in, skipping the fixedName step that getIdentifier
     * applies.
     */
    val identifierRaw: String
        get() = identifier

    /**
     * Recomputes fixedName on each call rather than caching it, so repeated reads always reflect
     * the stored identifier.
     */
    fun getIdentifier(): String = identifier.fixedName()

    fun getCredentials(): String = credentials.fixedName()

    /**
     * The four values name which request these parameters describe.
     */
    enum class Operation {
        STEPUP_UI,
        LOGIN_USERNAME_PASSWORD,
        OTP_INIT,
        OTP_VERIFY
    }
}
