/*
 * Pairs a title with a list of message lines; both may be null.
 */
package com.velvitra.api.network.response.orderCreditCard

import java.util.ArrayList

data class Info  constructor(
        val title : String ?=null,
        val messages : ArrayList<String> ?=null
)
