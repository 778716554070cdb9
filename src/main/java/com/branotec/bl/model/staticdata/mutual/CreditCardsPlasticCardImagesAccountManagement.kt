/*
 * Groups one optional mutable String list per card brand, seven in all; each defaults to null, so
 * a brand with no data arrives as null rather than as an empty list.
 */
package com.branotec.bl.model.staticdata.mutual

data class CreditCardsPlasticCardImagesAccountManagement(
    val amex: MutableList<String>? = null,
    val upcard: MutableList<String>? = null,
    val visa: MutableList<String>? = null,
    val branotecDefault: MutableList<String>? = null,
    val direct: MutableList<String>? = null,
    val mastercard: MutableList<String>? = null,
    val isracard: MutableList<String>? = null
)
