/*
 * Describes one party; only isSelected is mutable, starting false, so it can change after
 * construction.
 */
package com.branotec.bl.model.response.terminalExchange

data class PartiesItem(
    val partyShortId: String? = null,
    val selectedAlternativeCustomerSelectionIndication: String? = null,
    val partyFullName: String? = null,
    val partyId: String? = null,
    var isSelected: Boolean = false
)
