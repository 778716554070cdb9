/*
 * Cheque fields, amount and date included, kept as nullable Strings; as a plain class, equality is
 * by reference.
 */
package com.branotec.bl.model.pullpullatur

class Step2Data(
    var chequeTraitCode: String? = null,
    var paymentDate: String? = null,
    var chequeSerialNumber: String? = null,
    var chequeAmount: String? = null,
    var beneficiaryName: String? = null,
    var partyComment: String? = null,
    var lastChequeSerialNumber: String? = null
)
