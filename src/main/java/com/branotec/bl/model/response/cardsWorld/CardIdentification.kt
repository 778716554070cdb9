/*
 * Holds one card's naming, product, type and status fields, each read from the JSON key of the
 * same name and left null when that key is absent.
 */
package com.branotec.bl.model.response.cardsWorld

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class CardIdentification (

	@SerializedName("nickName") val nickName : String? = null,
	@SerializedName("cardSuffix") val cardSuffix : String? = null,
	@SerializedName("plasticCardImageCode") val plasticCardImageCode : String? = null,
	@SerializedName("cardVendorProductName") val cardVendorProductName : String? = null,
	@SerializedName("cardType") val cardType : String? = null,
	@SerializedName("statusCode") val statusCode : String? = null,
	@SerializedName("statusDescription") val statusDescription : String? = null,
	@SerializedName("cardIssuingSPCode") val cardIssuingSPCode : String? = null,
	@SerializedName("cardIdServiceProvider") val cardIdServiceProvider : String? = null
) : Parcelable
