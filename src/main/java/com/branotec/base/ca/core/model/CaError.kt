package com.branotec.base.ca.core.model

import com.branotec.base.ca.core.other.CaStatics

/**
 * A default-built CaError means no error: errCode "-1" makes hasError false and isNull true.
 */
data class CaError(
    /**
    If the error is null, then the value will be "-1"
    */
    val errCode: String = "-1",
    val errDesc: String = "",
    /**A value for differentiating
    between the errors of different processes*/
    val event: CaStatics.Event = defaultEvent,
    //Whether the call is made through a login.
    var isLogin: Boolean = false,
    var resultName: CaStatics.Result = defaultResult,
    var flow: String? = null,
    var state: String? = null,
    var passwordType: String? = null,
    var expiredDate: String? = null
) {
    companion object {
        val defaultResult: CaStatics.Result = CaStatics.Result.UNKNOWN
        val defaultEvent: CaStatics.Event = CaStatics.Event.UNPARSED
    }

    /**
     * The error is not null.
     */
    fun hasError(): Boolean {
        // Any code other than the "-1" sentinel counts, even an empty string.
        return errCode != "-1"
    }

    /**
     * Differentiate between error null and error not null
     */
    fun isNull(): Boolean {
        return errCode == "-1"
    }
}
