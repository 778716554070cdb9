/*
 * Holds one optional disabled string, null unless given; @Keep protects it from code shrinking.
 */
package com.branotec.bl.model.request.openNewDeposit

import androidx.annotation.Keep

@Keep
data class InterestTypeDescription(
    val disabled: String? = null
)
