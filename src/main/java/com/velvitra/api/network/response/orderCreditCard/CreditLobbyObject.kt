/*
 * One credit lobby entry: title, description, card type text and a list of expanded description
 * lines.
 */
package com.velvitra.api.network.response.orderCreditCard

import java.util.ArrayList

data class CreditLobbyObject  constructor(
        val title :String ?=null,
        val description :String ?=null,
        val creditLobbyCardType :String ?=null,
        val expendDesc :ArrayList<String>?= null
)
