/*
 * Holds an optional maximum number of deposit checks, null when not supplied.
 */
package com.branotec.bl.model.staticdata.mutual

data class DepositChecks(
    val maximumDepositChecks: Int? = null
)
