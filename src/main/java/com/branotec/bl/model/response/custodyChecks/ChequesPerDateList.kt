/*
 * Holds one period's custody cheque data in nullable mutable fields, keeping raw and formatted
 * payment and deposit dates side by side, with the period total kept as text.
 */
package com.branotec.bl.model.response.custodyChecks

/**
 * Every property defaults to null, so an empty instance can be built.
 */
data class ChequesPerDateList(
    /**
     * the payment date value.
     */
    var paymentDate: String? = null,

    var partyComment: String? = null,

    var paymentMonth: String? = null,

    var depositDate: String? = null,

    var formattedDepositDate: String? = null,

    var partyCommentExistanceIndication: String? = null,

    var formattedDate: String? = null,

    var formattedPaymentDate: String? = null,

    var chequesInCustodyCounterPerPeriod: Int? = null,

    var totalChequesAmountPerPeriod: String? = null

)
