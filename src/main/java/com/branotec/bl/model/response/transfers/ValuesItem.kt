/*
 * Gson maps the JSON prefix and phone type here. Both stay null if absent.
 */
package com.branotec.bl.model.response.transfers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ValuesItem(
	@Expose
	@SerializedName("phoneNumberPrefix")
	val phoneNumberPrefix: String? = null,

	@Expose
	@SerializedName("phoneType")
	val phoneType: Int? = null
)
