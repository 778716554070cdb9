/*
 * Immutable text entry with an Int code; change fields through copy().
 */
package com.ralraro.response.loan.wso2

data class ProposalTextWSO2Model(
    val code: Int? = null,
    val descriptionColumn: String? = null,
    val text: String? = null
)
