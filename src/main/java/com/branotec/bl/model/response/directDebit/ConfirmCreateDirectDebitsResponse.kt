/*
 * Carries the details shown when confirming a new direct debit: the credited bank and account, the
 * amount, the schedule and linkage descriptions, and optional full-disclosure data.
 */
package com.branotec.bl.model.response.directDebit

import com.branotec.bl.model.base.BaseRestResponse
import com.branotec.bl.model.base.FullDisclosure

/**
 * Every property is a mutable var with a default, so an instance can be created empty and filled
 * in later; fullDisclosureData stays null unless set.
 */
data class ConfirmCreateDirectDebitsResponse (
    var creditedBankName : String = "",
    var creditedBranchNumber : Int = 0,
    var creditedAccountNumber : Int = 0,
    var standingOrderAmount : String = "",
    var executingFrequencyDescription : String = "",
    var paymentsNumber : Int = 0,
    var debitDayInMonth: Int = 0,
    var startMonth : Int = 0,
    var endDate : Int = 0,
    var linkageMethodDescription: String = "",
    var deliveryCreditedComment : String = "",
    var fullDisclosureData : FullDisclosure? = null,
) : BaseRestResponse()
