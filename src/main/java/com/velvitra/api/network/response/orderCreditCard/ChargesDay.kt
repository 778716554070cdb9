/*
 * One charge day: a description, a value and a checked flag kept as text.
 */
package com.velvitra.api.network.response.orderCreditCard

data class ChargesDay constructor(

        val chargeDayDesc : String ?= null,
        val chargeDayValue : String ?= null,
        val isChecked : String ?= null
)
