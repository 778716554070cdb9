/*
 * Wraps a single nullable hidden string, and omitting it at construction gives null.
 */
package com.branotec.bl.model.request.openNewDeposit

data class SpreadPercent(
    val hidden : String? =null,)
