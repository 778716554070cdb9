/*
 * Holds an optional nickname id and description, both text and null by default.
 */
package com.branotec.bl.model.response.depositsWorld

data class PartyPreferences (

    val partyNicknameId: String ? = null,
    val partyNicknameDescription: String ? = null
)
