/*
 * Gson reads the JSON keys code and values into these nullable fields, and @Expose keeps them when
 * Gson serializes only exposed fields.
 */
package com.branotec.bl.model.response.transfers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CreditedBankNumber(

	@Expose
	@SerializedName("code")
	val code: Int? = null,

	@Expose
	@SerializedName("values")
	val values: List<String?>? = null
)
