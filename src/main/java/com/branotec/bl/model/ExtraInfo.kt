/*
 * Parcelable data holder whose every property is optional, defaulting to null, with
 * isForeignCardType defaulting to false.
 */
package com.branotec.bl.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExtraInfo(
        var title: String? = null,
        val amount: String? = null,
        var debitCurrencyCode: Int? = null,
        var debitCurrencyTextExplanation: String? = null,
        var isForeignCardType: Boolean = false
) : Parcelable
