/*
 * Holds an amount and its currency code, both as nullable strings, so no numeric parsing happens
 * here.
 */
package com.branotec.bl.model.response.cardsWorld

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CurrencyAmount (

	@SerializedName("amount") val amount : String? = null,
	@SerializedName("currencyCode") val currencyCode : String? = null
)
