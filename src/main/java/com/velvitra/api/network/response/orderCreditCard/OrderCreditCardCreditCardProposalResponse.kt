/*
 * Describes one card proposal by its id, title, description, PartyDetails, SubInfo and CardType,
 * all defaulting to null.
 */
package com.velvitra.api.network.response.orderCreditCard

data class OrderCreditCardCreditCardProposalResponse(
	val cardProposalId: String? = null,
	val title: String? = null,
	val description: String? = null,
	val partyDetails: PartyDetails? = null,
	val subInfo: SubInfo? = null,
	val cardType: CardType? = null,
)
