/*
 * Closed set of OTP request origins, each subtype carrying the data its flow needs, so a `when`
 * over Source can be exhaustive.
 */
package com.branotec.bl.features.otp

import com.branotec.bl.model.request.phoneCollection.PhoneCollectionRequest
import com.branotec.bl.model.request.upControl.OtpSendInput
import com.branotec.networkmanager.model.CaResponse

sealed class Source {
    /**
     * Empty-string defaults let callers omit the screen name.
     */
    data class StrongerCall(val screenName: String = "") : Source()
    data class PrivacyCall(val screenName: String = "") : Source()
    data class UpdatePhone(
        val screenName: String = "",
        val phoneNumber: String = "",
        val addressId: String = ""
    ) : Source()

    data class PhoneCollectionOtp(
        val mphoneCollection: PhoneCollectionRequest,
        val screenName: String = ""
    ) : Source()

    data class ForgotPasswordCall(
        val identifier: String,
        val partyId: String,
        var fmpResponse: CaResponse? = null,
        val screenName: String = ""
    ) : Source()

    data class SecondStepUp(val screenName: String = "") : Source()
    /**
     * Here screenName is private, so outside code cannot read it, unlike most other subtypes.
     */
    data class SecondStepUpPhase2(private val screenName: String = "") : Source()

    data class OverrideCa(val screenName: String = "") : Source()

    data class OtpSixNumbers(
        val phone: OtpSendInput? = null, private val screenName: String = "",
        val showFooterText: Boolean = true
    ) : Source()

    /**
     * Both properties are private, yet they still count in equals and toString.
     */
    data class ForgotUserNameCall(val screenName: String = "", private val mfpData: String = "") :
        Source()
}
