/*
 * A nullable title with a nullable list of message strings.
 */
package com.velvitra.api.network.response.orderCreditCard

import java.util.ArrayList

data class NoneCreditLobbyMessages(
    val title: String? = null,
    val messages: ArrayList<String>? = null
)
