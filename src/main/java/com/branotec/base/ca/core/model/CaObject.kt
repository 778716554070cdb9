/*
 * Holds a CA server response that Gson fills in, with the JSON keys "error", "code", "status" and
 * "cabypass" mapped onto differently named properties, and it inherits the shared response flags
 * from CaObjectBase.
 */
package com.branotec.base.ca.core.model

import com.google.gson.annotations.SerializedName
import com.branotec.base.ca.core.other.CaStatics

/**
 * The object received as a success callback after calling CA
 */
class CaObject (
    var state: String = "",
    var flow: String = "",
    var result: CaResult? = null,
    var target: String = "",
    var referer: String = "",
    @SerializedName("error")
    private var rawError: CaError? = null,
    var caResultName: CaStatics.Result,
    var passwordIndicator: Int? = null,
    var passwordType: String ?= null,
    var expireDate: String = "",
    @SerializedName("code")
    var otpMagicCode: String? = null,
    var url: String? = null,
    var isBranotecPassUser: Boolean = false,
    var authType: String = "",
    @SerializedName("status")
    var caValidationStatus: String? = null,
    @SerializedName("cabypass")
    var caValidationBypass: String? = null,

    var challengeEncoded: String? = null
) : CaObjectBase() {
    /**
     * Returns a fresh default CaError when no error was parsed. Its errCode is "-1", so hasError()
     * is false and isNull() is true.
     */
    val error: CaError
        get() = rawError ?: CaError() //safe getter
}
