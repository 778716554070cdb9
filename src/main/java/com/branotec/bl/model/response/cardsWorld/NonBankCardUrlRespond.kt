/*
 * Carries a single optional URL string, null when none is given.
 */
package com.branotec.bl.model.response.cardsWorld

data class NonBankCardUrlRespond(val url: String? = null)
