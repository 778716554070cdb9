/*
 * Carries bank account and party identifiers, a country id, and three numbered message groups,
 * each given both as a list and as a string-keyed map.
 */
package com.branotec.bl.model.response.updatePersonalInformation

/**
 * The six message collections have no defaults, so every construction must pass all of them.
 */
data class UpdatePersonalInformationStep2Respone(
    var bankNumber: Int? = null,
    var branchNumber: Int? = null,
    var accountNumber: Int? = null,
    var partyId: String? = null,
    var partyShortId: Int? = null,
    var partyIdSerialNumber: String? = null,
    var countryId: Int? = null,
    var messages25: List<Message>,
    var messages26: List<Message>,
    var messages27: List<Message>,
    var messagesMap25: Map<String, Message>,
    var messagesMap26: Map<String, Message>,
    var messagesMap27: Map<String, Message>
)
