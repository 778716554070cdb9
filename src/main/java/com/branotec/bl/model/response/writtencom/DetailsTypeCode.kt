/*
 * Wraps one optional hidden flag that stays null unless supplied.
 */
package com.branotec.bl.model.response.writtencom

data class DetailsTypeCode(
        val hidden: Boolean? = null
)
