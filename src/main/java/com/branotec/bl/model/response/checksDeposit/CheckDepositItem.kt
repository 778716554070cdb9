/*
 * One deposited check record; bank and branch are numbers, amount and dates are strings.
 */
package com.branotec.bl.model.response.checksDeposit

data class CheckDepositItem(
    val bank: Int,
    val branch: Int,
    val account: String,
    val number: String,
    val transactionDate: String,
    val amount: String,
    val imageId: String,
    val imageFrontLink: String,
    val imageBackLink: String
)
