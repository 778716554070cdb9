/*
 * Bundles three nullable lists: nested transaction detail item lists, Int–String pairs and Int
 * positions.
 */
package com.branotec.bl.model

import java.util.ArrayList

import kotlin.Pair

data class CardWorldInitResponse(
    val bottomList: ArrayList<ArrayList<CardWorldTransactionDetailsItem>>? = null,
    val cardsMonthList: ArrayList<Pair<Int, String>>? = null,
    val monthPosition: ArrayList<Int>? = null,
)
