/*
 * Wraps a single nullable card identifier string that has no default, so it must be passed.
 */
package com.branotec.bl.model.response.directDebit

data class CardIdentifiers (
        val cardIdHapoalim : String?
)
