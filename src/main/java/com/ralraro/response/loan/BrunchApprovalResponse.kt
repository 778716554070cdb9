/*
 * Carries loan payment approval fields mapped by Gson; all default to null, and ndlId reads the
 * JSON key "NdlId".
 */
package com.ralraro.response.loan

import com.google.gson.annotations.SerializedName

data class BrunchApprovalResponse(
    var requestedPaymentDate: String? = null,
    var paymentAmount: String? = null,
    var loanSN: Int? = null,
    var loanTypeCode: Int? = null,
    var loanTypeSubCode: Int? = null,
    @SerializedName("NdlId") var ndlId: String? = null
)
