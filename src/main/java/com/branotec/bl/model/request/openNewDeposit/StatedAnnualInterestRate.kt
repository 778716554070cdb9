/*
 * Holds one nullable hidden string, and data class equality compares only that value.
 */
package com.branotec.bl.model.request.openNewDeposit

data class StatedAnnualInterestRate(
    val hidden : String? =null,
    )
