/*
 * Immutable row with an id, name and string value, optionally marked as a separator.
 */
package com.branotec.bl.model

data class CommissionRateItem (val id: Int, val name: String, val value: String ,val isSeparator: Boolean = false )
