/*
 * Wraps the step-two attribute metadata in one attributes property that defaults to null.
 */
package com.branotec.bl.model.response.newDeposit

data class DepositStep2MetaData(
    val attributes: DepositStep2Attr? = null
)
