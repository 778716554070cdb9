/*
 * A closed set of text styles, so a when over them needs no else.
 */
package com.branotec.utils.extenssion

sealed class StyleType {
    object BOLD : StyleType()
    object ITALIC : StyleType()
    object BOLD_ITALIC : StyleType()
    object UNDER_LINE : StyleType()
    object NORMAL : StyleType()
}
