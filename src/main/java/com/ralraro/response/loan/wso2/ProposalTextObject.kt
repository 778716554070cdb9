/*
 * Mutable text entry with a Long code; each field is nullable.
 */
package com.ralraro.response.loan.wso2

data class ProposalTextObject(
    var code: Long? = null,
    var descriptionColumn: String? = null,
    var text: String? = null
)
