/*
 * Carries a single optional hidden string that is null unless given, protected by @Keep.
 */
package com.branotec.bl.model.request.openNewDeposit

import androidx.annotation.Keep

@Keep
data class ObjectiveAmount(
    val hidden: String? = null
)
