/*
 * Holds the user's party names as mutable, process-wide state.
 */
package com.elverio.base.model

object ElveRioUserData {
    var partyNickName: String? = null
    var partyFirsName: String? = null
}
