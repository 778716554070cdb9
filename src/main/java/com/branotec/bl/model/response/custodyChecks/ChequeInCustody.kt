/*
 * Holds one cheque-in-custody record as a data class whose every property is mutable, nullable and
 * defaults to null, so an empty instance can be built and then filled.
 */
package com.branotec.bl.model.response.custodyChecks

import java.util.ArrayList

/**
 * The data modifier makes equals, hashCode and copy use all these properties; copy is shallow, so
 * a copied instance shares the same formattedPaymentDate list.
 */
data class ChequeInCustody(
    var paymentDate: String? = null,
    var partyComment: String? = null,
    var paymentMonth: String? = null,
    var depositDate: String? = null,
    var formattedDepositDate: String? = null,
    var partyCommentExistanceIndication: Int? = null,
    var formattedDate: String? = null,
    var formattedPaymentDate: ArrayList<String>? = null,
    var formattedPaymentDateReg: String? = null,
    var chequeRemovalDate: String? = null,
    var formattedChequeRemovalDate: String? = null,
    var eventNumber: String? = null,
    var payingBankNumber: String? = null,
    var payingBranchNumber: String? = null,
    var payingAccountNumber: String? = null,
    var referenceNumber: String? = null,
    var chequeAmount: String? = null,
    var details: String? = null,
    var imageId: String? = null,
    var imageFrontLink: String? = null,
    var imageBackLink: String? = null,
    var chequeSerialId: String? = null,
)
