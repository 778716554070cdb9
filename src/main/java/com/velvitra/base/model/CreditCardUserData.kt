/*
 * Process-wide mutable holder for two nullable party name strings, null until assigned.
 */
package com.velvitra.base.model

object CreditCardUserData {
    var partyFirsName: String? = null
    var partyNickName: String? = null
}
