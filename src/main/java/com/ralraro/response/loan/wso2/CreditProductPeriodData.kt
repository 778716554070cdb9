/*
 * Maps the single JSON key PaymentPeriodTypeCode to a nullable Int that stays null when absent.
 */
package com.ralraro.response.loan.wso2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CreditProductPeriodData (

	 @SerializedName("PaymentPeriodTypeCode")
	@Expose val paymentPeriodTypeCode: Int? = null
)
