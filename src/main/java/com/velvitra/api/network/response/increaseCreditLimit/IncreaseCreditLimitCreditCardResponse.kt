/*
 * Pairs a list of card entries with a single expiration date; neither field is nullable or
 * defaulted.
 */
package com.velvitra.api.network.response.increaseCreditLimit

import java.util.ArrayList

data class IncreaseCreditLimitCreditCardResponse(val cardsList: ArrayList<IncreaseCreditLimitCreditCardsArrayListResponse>, val expirationDate: String)
