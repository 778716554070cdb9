package com.branotec.base.ca.core.model

import com.google.gson.annotations.SerializedName

/**
 * Model for the result information received from the server
 */
data class CaResult(
    var challenge: String? = null,
    var guid: String? = null,
    var smSession: String? = null,
    val lastTry: String? = null,
    var passwordType: String? = null,
    val quaterenID: String? = null,
    var expiredDate: String? = null,
    val callme: String? = null,
    val phone: String? = null,
    val addressType: String? = null,
    @SerializedName("BranotecPassBlob")
    val branotecPassBlob: String? = null
)
