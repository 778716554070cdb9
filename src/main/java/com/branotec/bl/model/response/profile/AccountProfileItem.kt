/*
 * Account profile data that extends BaseFlowResponse; every field defaults to null.
 */
package com.branotec.bl.model.response.profile

import com.branotec.bl.model.base.BaseFlowResponse

data class AccountProfileItem(
	var ibanNumber: String? = null,
	val swiftBlockIdentification:String? = null,
	val englishAccountName :String? = null,
	val branchData: BranchInfo? = null,
	val accountParties: AccountParties? = null
) : BaseFlowResponse()
