/*
 * Mutable data carried through the Isracard flow: the card request, the OTP response, the one-time
 * token that the code step sends, and tek.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.viewModel

import com.branotec.bl.model.request.restoreCreditCard.RestoreCardInitOTPBody
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardOtpInitResponse
import com.branotec.utils.base.BasePopulate

data class RestoreCreditCardCodeIsracardPopulate(
    var creditData: RestoreCardInitOTPBody? = null,
    var otpData: RestoreCreditCardOtpInitResponse? = null,
    var oneTimeToken: String? = null,
    var tek: String? = null
) : BasePopulate()
