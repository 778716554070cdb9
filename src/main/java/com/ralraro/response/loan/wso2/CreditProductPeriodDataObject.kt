/*
 * Holds a credit product's payment period settings parsed by Gson; every field is nullable, so a
 * missing key reads as null rather than false or zero.
 */
package com.ralraro.response.loan.wso2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CreditProductPeriodDataObject (

	@Expose
    @SerializedName("PaymentPeriodTypeCode")
	var paymentPeriodTypeCode: Int? = null,

	@Expose
    @SerializedName("PeriodRangeInMonth")
	var periodRangeInMonth: MinMaxInt? = null,

	@Expose
	@SerializedName("IsFlexibleMinPeriod")
	var isFlexibleMinPeriod: Boolean? = null,

	@Expose
	@SerializedName("IsFlexibleMaxPeriod")
	var isFlexibleMaxPeriod: Boolean? = null
)
