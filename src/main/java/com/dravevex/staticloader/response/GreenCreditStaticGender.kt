/*
 * Maps one key to its male and female text variants.
 */
package com.dravevex.staticloader.response

data class GreenCreditStaticGender(
    val key: String,
    val male: String,
    val female: String,
)
