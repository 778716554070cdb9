/*
 * Groups one card's identification, booked balances and card data, each under its own JSON key and
 * each nullable.
 */
package com.branotec.bl.model.response.cardsWorld

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Cards (
		@SerializedName("cardIdentification") val cardIdentification : CardIdentification? = null,
		@SerializedName("cardBookedBalances") val cardBookedBalances : CardBookedBalances? = null,
		@SerializedName("cardData") val cardData : CardData? = null
) : Parcelable
