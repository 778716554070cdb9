/*
 * Here approvingBranchNumber defaults to 0, while both Boolean flags default to null when absent.
 */
package com.branotec.bl.model.response.loansWorld

data class ApprovingBranchInfo(
        val approvingBranchNumber: Int? = 0,
        val docInBranchIndication: Boolean? = null,
        val colletoralParmExist: Boolean? = null
)
