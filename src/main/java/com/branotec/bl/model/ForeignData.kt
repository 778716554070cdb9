/*
 * Parcelable holder of required subtitle and sum strings, plus optional currency code and
 * description.
 */
package com.branotec.bl.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ForeignData(
	val subTitle: String,
	val subSum: String,
	val currencyCode: Int? = null,
	val currencyShortedDescription: String? = null
): Parcelable
