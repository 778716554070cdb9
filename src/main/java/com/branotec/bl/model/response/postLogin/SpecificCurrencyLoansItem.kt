/*
 * Parcelable pair of optional credit currency info and a total amount kept as a string.
 */
package com.branotec.bl.model.response.postLogin

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SpecificCurrencyLoansItem(
    val creditCurrencyInfo: CreditCurrencyInfo? = null,
    val foreignCurrencyLoansBalanceTotalAmount: String? = null
) : Parcelable
