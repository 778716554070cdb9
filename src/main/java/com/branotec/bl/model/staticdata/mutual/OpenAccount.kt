/*
 * Account-opening details: optional signing documents plus three link strings, each defaulting to
 * null when absent.
 */
package com.branotec.bl.model.staticdata.mutual

data class OpenAccount(
    val signDocuments: SignDocuments? = null,

    val orderPlasticCardsLink: String? = null,

    val youtubeLink: String? = null,

    val instagramLink: String? = null,
)
