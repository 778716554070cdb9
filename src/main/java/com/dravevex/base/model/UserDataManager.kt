/*
 * Process-wide singleton holding two nullable party name strings, both null until assigned.
 */
package com.dravevex.base.model

object UserDataManager {

    var partyFirsName: String? = null

    var partyNickName: String? = null
}
