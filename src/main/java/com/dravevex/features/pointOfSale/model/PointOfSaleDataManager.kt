/*
 * Process-wide singleton sharing the selected branch, account number, account-changed flag and a
 * lazily created deep-link parameter map.
 */
package com.dravevex.features.pointOfSale.model

import android.util.ArrayMap

object PointOfSaleDataManager {
    var brunchNumber: String? = null
    var accountNumber: String? = null
    var isAccountChanged : Boolean = false
    val posDeepLinkParams: ArrayMap<String,String> by lazy { ArrayMap<String,String>() }
}
