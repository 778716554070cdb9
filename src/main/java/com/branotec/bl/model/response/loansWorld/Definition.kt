/*
 * loanPurposeCode is the only non-null field without a default, so it must always be given; the
 * rest default to null.
 */
package com.branotec.bl.model.response.loansWorld

data class Definition (
        val loanPurposeCode: PurposeCode,
        val amount: Int? = null,
        val periodInMonth: Int? = null,
        val currencyCode: Code? = null
)
