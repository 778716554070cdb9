/*
 * Wrapper around an optional CardIdentifiers object, which must be passed because it has no
 * default.
 */
package com.branotec.bl.model.response.directDebit

data class CardIdentifiersAllItemRespond (
    val cardIdentifiers: CardIdentifiers?
)
