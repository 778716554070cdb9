/*
 * Wraps a nullable list of immutable text entries, null unless supplied.
 */
package com.ralraro.response.loan.wso2

data class ProposalText(
    val proposalText: List<ProposalTextWSO2Model>? = null
)
