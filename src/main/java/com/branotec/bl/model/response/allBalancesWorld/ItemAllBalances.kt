/*
 * Holds one display entry for balances: Boolean flags, false by default, mark what kind of entry
 * it is, and nullable strings, null by default, carry its texts and amounts.
 */
package com.branotec.bl.model.response.allBalancesWorld

/**
 * This is a plain class rather than a data class, so equality is by identity, and every property
 * is read-only.
 */
class ItemAllBalances(val isShimmer: Boolean = false,
                      val isMainTitle: Boolean = false,
                      val isMiniTitle: Boolean = false,
                      val isMortgage: Boolean = false,
                      val title:String? = null,
                      val subTitle: String? = null,
                      val amount:String? = null,
                      val clickable:Boolean = false,
                      val limitAmount: String? = null,
                      val percent: String? = null,
                      val creditCardComment: String? = null,
                      val isSpace: Boolean = false,
                      val productCode: String? = null)
