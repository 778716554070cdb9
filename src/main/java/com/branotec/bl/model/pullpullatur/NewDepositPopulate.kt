/*
 * Holds a deposit, a step-two request body, an interest response, scroll flags, button strings, an
 * amount and a step-one error flag as one mutable value.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.request.NewDeposit.NewDepositStep2Body
import com.branotec.bl.model.response.newDeposit.Deposit
import com.branotec.bl.model.response.newDeposit.DepositInterestResponse
import com.branotec.utils.base.BasePopulate

/**
 * Boolean fields default to false, all others to null.
 */
data class NewDepositPopulate(
    var deposit: Deposit? = null,
    var step2Body: NewDepositStep2Body? = null,
    var interestResponse: DepositInterestResponse? = null,
    var scrollToAmount: Boolean? = false,
    var scrollToPeriod: Boolean? = false,
    var floatingButtons: MutableList<String>? = null,
    var amount: String? = null,
    var hasErrorOnStep1: Boolean? = false
) : BasePopulate()
