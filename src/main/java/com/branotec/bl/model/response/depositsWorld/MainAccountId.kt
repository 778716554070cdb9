/*
 * Optional account identifiers; the account number is text, the others are integers.
 */
package com.branotec.bl.model.response.depositsWorld

data class MainAccountId (
    val mainAccountId: Int ? = null,
    val branchNumber: Int ? = null,
    val accountNumber: String ? = null
)
