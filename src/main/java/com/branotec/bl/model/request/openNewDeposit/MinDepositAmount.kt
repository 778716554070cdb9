/*
 * Holds one optional disabled string for this amount, null unless set, protected by @Keep.
 */
package com.branotec.bl.model.request.openNewDeposit

import androidx.annotation.Keep

@Keep
data class MinDepositAmount(
    val disabled: String? = null
)
