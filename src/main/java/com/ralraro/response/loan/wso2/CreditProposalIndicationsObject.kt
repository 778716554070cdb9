/*
 * Carries one flag from the JSON key IsMarginPositive; null means the key was absent.
 */
package com.ralraro.response.loan.wso2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CreditProposalIndicationsObject (

	@Expose
	@SerializedName("IsMarginPositive")
	var isMarginPositive: Boolean? = null
)
