/*
 * Branch details: an optional numeric branch number, two names and a nested BranchAddress.
 */
package com.branotec.bl.model.response.profile

data class BranchInfo(
	val branchNumber: Int? = null,
	val branchName:String? = null,
	val branchManager :String? = null,
	val branchAddress: BranchAddress? = null
)
