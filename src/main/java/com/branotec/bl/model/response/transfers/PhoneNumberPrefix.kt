/*
 * Gson maps the JSON keys code and values onto a prefix code and its value list.
 */
package com.branotec.bl.model.response.transfers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PhoneNumberPrefix(
	@Expose
	@SerializedName("code")
	val code: String? = null,
	@Expose
	@SerializedName("values")
	val values: List<ValuesItem>? = null)
