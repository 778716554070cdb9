/*
 * Holds account-opening data: document signing details and several link strings, each optional.
 */
package com.dravevex.network.response.base

data class OpenAccount(
    val signDocuments: SignDocuments? = null,
    val orderPlasticCardsLink: String? = null,
    val youtubeLink: String? = null,
    val instagramLink: String? = null
)
