/*
 * A smaller interest record holding descriptions and rate strings but no codes.
 */
package com.branotec.bl.model.response.newDeposit

/**
 * All seven properties default to null, so any of them may be absent.
 */
data class DepositInterestDataListStep2(
		val metadata: DepositStep2MetaData? = null,
		val interestTypeDescription: String? = null,
		val statedAnnualInterestRate: String? = null,
		val adjustedInterest: String? = null,
        val interestBaseDescription:String? = null,
		val baseInterestRate: String? = null,
		val spreadPercent:String?=null,


)
