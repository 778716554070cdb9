/*
 * Pairs a sender name with an optional app token, which stays null until assigned.
 */
package com.branotec.bl.model.fcm

data class Sender(
    val name: String = "",
    var appToken: Token? = null
)
