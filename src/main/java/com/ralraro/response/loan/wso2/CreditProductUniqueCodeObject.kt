/*
 * Wraps the product code from the JSON key Code as a nullable Long.
 */
package com.ralraro.response.loan.wso2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CreditProductUniqueCodeObject (

	@Expose
	@SerializedName("Code")
	var code: Long? = null
)
