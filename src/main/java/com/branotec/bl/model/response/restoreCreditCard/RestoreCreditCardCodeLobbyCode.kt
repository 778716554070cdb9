/*
 * Holds the card details shown when restoring a credit card: type, number suffix, holder name,
 * image code and metadata, all nullable and mutable.
 */
package com.branotec.bl.model.response.restoreCreditCard

import com.branotec.bl.model.base.metadata.Metadata

data class RestoreCreditCardCodeLobbyCode(
        var metadata: Metadata? = null,
        var plasticCardTypeDescription: String?=null,
        var plasticCardNumberSuffix: String?=null,
        var partyFirstName: String?=null,
        var partyLastName: String?=null,
        var plasticCardTypeCode: String?=null,
        var plasticCardImageCode: String?=null,
        var type: Int? = 1
)
