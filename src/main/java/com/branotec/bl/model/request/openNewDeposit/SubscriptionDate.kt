/*
 * Wraps one optional hidden string, null by default, with generated copy and equals.
 */
package com.branotec.bl.model.request.openNewDeposit

data class SubscriptionDate(
    val hidden : String? =null,
    )
