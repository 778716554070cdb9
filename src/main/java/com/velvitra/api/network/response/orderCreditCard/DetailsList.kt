/*
 * Holds a display string and a checked flag as text; open so subclasses can override both.
 */
package com.velvitra.api.network.response.orderCreditCard

open class DetailsList constructor(

        open val displayString :String ?= null,

        open val isChecked :String ?= null

)
