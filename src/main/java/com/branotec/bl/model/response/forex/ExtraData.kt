/*
 * Parcelable holder of two shimmer flags that default to false and an optional header text, kept
 * through code shrinking by Keep.
 */
package com.branotec.bl.model.response.forex

import android.annotation.SuppressLint
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Keep
@Parcelize
data class ExtraData(
        val isDataShimmer: Boolean = false,
		val isTitleShimmer: Boolean = false,
		val headerText: String? = null
) : Parcelable
