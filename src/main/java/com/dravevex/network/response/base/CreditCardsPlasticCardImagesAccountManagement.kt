/*
 * Response model that holds a nullable list of image strings for each card brand key, with every
 * field defaulting to null.
 */
package com.dravevex.network.response.base

data class CreditCardsPlasticCardImagesAccountManagement(
        val amex: List<String>? = null,
        val upcard: List<String>? = null,
        val visa: List<String>? = null,
        val branotecDefault: List<String>? = null,
        val direct: List<String>? = null,
        val mastercard: List<String>? = null,
        val isracard: List<String>? = null


)
