/*
 * Holds nullable hidden and disabled flags; null leaves either one unset.
 */
package com.branotec.bl.model.response.openNewDepositResponse

data class Indicator(
    var hidden: Boolean? = null,
    var disabled: Boolean? = null
)
