/*
 * Parcelable status code, defaulting to 0, with an optional CodeValue.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EventStatusCode(
		val code: Int = 0,
		 val value: CodeValue? = null
) : Parcelable
