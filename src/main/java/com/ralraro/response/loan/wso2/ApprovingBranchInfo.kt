/*
 * Holds approving branch data; the branch number defaults to 0, while both flags default to null.
 */
package com.ralraro.response.loan.wso2

data class ApprovingBranchInfo(
    val approvingBranchNumber: Int? = 0,
    val docInBranchIndication: Boolean? = null,
    val colletoralParmExist: Boolean? = null
)
