/*
 * Wraps optional deposit attributes, defaulting to null when none are supplied.
 */
package com.branotec.bl.model.response.newDeposit

data class DepositMetaData(val attributes: DepositAttr? = null)
