/*
 * Holds one nullable hidden string, and a no-argument constructor call leaves it null.
 */
package com.branotec.bl.model.request.openNewDeposit

data class SystemCode(
    val hidden : String? =null,
    )
