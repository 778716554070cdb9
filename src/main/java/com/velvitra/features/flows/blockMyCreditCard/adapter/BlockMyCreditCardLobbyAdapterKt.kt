/*
 * Message codes that the lobby adapter matches against messageCode to choose each option's image
 * and answer code; the two stolen codes are handled alike.
 */
@file:JvmName("BlockMyCreditCardLobbyAdapterKt")

package com.velvitra.features.flows.blockMyCreditCard.adapter

const val CREDIT_CARD_LOST = 904
const val CREDIT_CARD_STOLEN_MALE = 9051
const val CREDIT_CARD_STOLEN_FEMALE = 9052
const val CREDIT_CARD_OTHER = 906
