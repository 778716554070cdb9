/*
 * Pairs an account with its list of Cards, and also takes in whatever fields BaseFlowResponse
 * declares.
 */
package com.branotec.bl.model.response.cardsWorld

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.branotec.bl.model.base.BaseFlowResponse

@Keep
data class CardsWorldResponse (

	@SerializedName("account") val account : Accounts? = null,
	@SerializedName("cards") val cards : ArrayList<Cards>? = null
) : BaseFlowResponse()
