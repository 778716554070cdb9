/*
 * A closed set of text style choices, each one a singleton object.
 */
package com.branotec.base.extension

sealed class StyleType {
    object BOLD : StyleType()
    object ITALIC : StyleType()
    object BOLD_ITALIC : StyleType()
    object UNDER_LINE : StyleType()
    object NORMAL : StyleType()

}
