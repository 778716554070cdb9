/*
 * Holds seven non-null strings with no defaults, so a caller must supply every value when
 * constructing it.
 */
package com.branotec.bl.model.openBanking

data class OpenBankingRawObj(
    val responseType: String,
    val clientId: String,
    val scope: String,
    val redirectUri: String,
    val codeChallengeMethod: String,
    val codeChallenge: String,
    val state: String
)
