/*
 * Card type codes that the cards adapter compares with cardTypeCode to pick the brand icon.
 */
@file:JvmName("BlockMyCreditCardCardsAdapterKt")

package com.velvitra.features.flows.blockMyCreditCard.adapter

const val CREDIT_CARD_REGULAR = 1
const val CREDIT_CARD_DIRECT = 2
