/*
 * Keeps bank, branch and account numbers as nullable Ints, all null unless supplied.
 */
package com.branotec.bl.model.response.loansWorld

data class AccountId(
        val bankNumber: Int? = null,
        val branchNumber: Int? = null,
        val accountNumber: Int? = null
)
