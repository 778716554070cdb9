/*
 * Wraps one optional, mutable description string that defaults to null.
 */
package com.ralraro.response.loan.wso2

data class SelectedPartnershipObject(
        var desc: String? = null
)
