/*
 * Holds three optional phone number strings, each defaulting to null.
 */
package com.dravevex.network.response.base

data class PhoneNumbers(
    val connectBranch: String? = null,
    val techCallCenter: String? = null,
    val bankingCallCenter: String? = null
)
