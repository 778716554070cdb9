/*
 * Carries an optional hidden flag that stays null when not set.
 */
package com.branotec.bl.model.response.writtencom

data class VariousAddressCode(
    val hidden: Boolean? = null
)
