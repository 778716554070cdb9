/*
 * Pairs a merchant's name and address, each nullable and defaulting to null.
 */
package com.branotec.bl.model.response.cardsWorld

data class MerchantDetails(val merchantName: String? = null,
                           val merchantAddress: String? = null)
