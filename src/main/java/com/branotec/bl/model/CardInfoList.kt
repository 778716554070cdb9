/*
 * Wraps a mutable list of CardInfo entries in one replaceable property.
 */
package com.branotec.bl.model

data class CardInfoList(
    var cardsInfoArr: ArrayList<CardInfo>
)
