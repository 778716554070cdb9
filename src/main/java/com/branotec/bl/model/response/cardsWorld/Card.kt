/*
 * Groups a card's identification, data and national and international transaction lists, all
 * nullable and null by default.
 */
package com.branotec.bl.model.response.cardsWorld

data class Card (
    val cardIdentification: CardIdentification? = null,
    val cardData: CardData? = null,
    val nationalTransactions: ArrayList<Transaction>? = null,
    val internationalTransactions: ArrayList<Transaction>? = null
)
