/*
 * Holds one returned-cheque record as a flat, immutable data class that extends BaseFlowResponse.
 * Every property is nullable with a null default, so any subset can be supplied and the rest stay
 * null. Dates and the amount are kept as strings, and three properties are typed Any?, so nothing
 * here parses or checks them. The list of dishonored reasons may itself be null and may contain
 * null items, which callers must skip.
 */
package com.branotec.bl.model.response.checkingAccount

import com.branotec.bl.model.base.BaseFlowResponse

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor on the JVM. The equals, hashCode and copy methods cover all of the listed
 * properties.
 */
data class ReturnedDebitChecksResponse(

    val dishonoredReasons: List<DishonoredReasonsItem?>? = null,

    val creditedBranchNumber: String? = null,

    val formGenerateEnablingSwitch: Int? = null,

    val lastUpdatingDate: String? = null,

    val payingBankNumber: Int? = null,

    val formGeneratedSwitch: String? = null,

    val formattedReturnDate: String? = null,

    val formattedLastUpdatingDate: Any? = null,

    val redepositExecutedSwitch: String? = null,

    val returnDate: String? = null,

    val branchRedepositEnablingSwitch: String? = null,

    val referenceNumber: String? = null,

    val returnedChequeHandlingStatusCode: String? = null,

    val actionCode: String? = null,

    val eventSerialId: String? = null,

    val dishonoredReasonCode: String? = null,

    val creditedAccountNumber: String? = null,

    val returnedChequeReasonCounter: String? = null,

    val formattedValueDate: String? = null,

    val imageId: String? = null,

    val directChannelRedepositEnablingSwitch: Int? = null,

    val imageBackLink: String? = null,

    val valueDate: String? = null,

    val formGenerateCancelEnablingSwitch: Int? = null,

    val dishonoredReasonDescription: Any? = null,

    val payingAccountNumber: String? = null,

    val chequeAmount: String? = null,

    val chequeDepositOriginCode: Int? = null,

    val returnedChequeHandlingStatusDescription: String? = null,

    val imageFrontLink: String? = null,

    val chequeCreditedCode: Int? = null,

    val creditedBankNumber: String? = null,

    val partyComment: Any? = null,

    val payingBranchNumber: String? = null,

    val paymentDate: String? = null
) : BaseFlowResponse()
