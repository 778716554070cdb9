/*
 * Holds mutable state for an SMS-based credit-card restore flow: SMS flow data, chosen phone,
 * lobby data and two flags, all null or false by default.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.response.restoreCreditCard.MobileNumbersForSMSOptions
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardSmsData
import com.branotec.bl.model.response.restoreCreditCard.UpdateRestoreCardResponse
import com.branotec.utils.base.BasePopulate

data class RestoreCreditCardCodePopulate(
    var smsFlowData: RestoreCreditCardSmsData? = null,
    var smsRequestRequired: Boolean = false,
    var isFromCardWorld: Boolean = false,
    var lobbyData : UpdateRestoreCardResponse? = null,
    var chosenPhone : MobileNumbersForSMSOptions?  = null
) : BasePopulate()
