/*
 * Reads the JSON key Code as a String, unlike the Long in CreditProductUniqueCodeObject.
 */
package com.ralraro.response.loan.wso2

import com.google.gson.annotations.SerializedName

data class CreditProductUniqueCodeResponseModelWSO2 (

	@SerializedName("Code")
	val code: String? = null
)
