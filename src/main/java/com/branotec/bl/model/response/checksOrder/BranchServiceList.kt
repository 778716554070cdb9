/*
 * Pairs a branch service's Int existence indicator with its description, both nullable.
 */
package com.branotec.bl.model.response.checksOrder

data class BranchServiceList(

	val branchServiceExistanceIndication: Int? = null,
	val branchServiceDescription: String? = null
)
