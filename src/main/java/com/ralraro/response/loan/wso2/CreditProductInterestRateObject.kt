/*
 * Holds a credit product's interest-rate terms, filled by Gson from the keys InterestRateRange,
 * DefaultInterestRate and ValidityPeriodInMonth; keys missing from the JSON stay null.
 */
package com.ralraro.response.loan.wso2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CreditProductInterestRateObject (

	@Expose
    @SerializedName("InterestRateRange")
	var interestRateRange: MinMaxDouble? = null,

	@Expose
    @SerializedName("DefaultInterestRate")
	var defaultInterestRate: Double? = null,

	@Expose
    @SerializedName("ValidityPeriodInMonth")
	var validityPeriodInMonth: Int? = null
)
