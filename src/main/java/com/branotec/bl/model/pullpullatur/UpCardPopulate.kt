/*
 * Mutable state for an UpCard flow: the card item, balance and credit limit, the charge date and
 * amount, and status flags.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.bl.model.response.upcard.UpCardDataItem
import com.branotec.utils.base.BasePopulate

/**
 * Defaults to charging mode with every other flag false and every nullable field null, so values
 * are filled in after construction.
 */
data class UpCardPopulate(
    var isCharging:Boolean = true,
    var upCardDataItem: UpCardDataItem? = null,
    var balanceAndCreditLimit: BalanceAndCreditLimit? = null,
    var chargeDate: String? = null,
    var chargeAmount: String? = null,
    var isNegativeBalanceBlocked: Boolean = false,
    var hasErrorOnStep2: Boolean = false,
    var isCalledFromCardsWorld: Boolean = false
) : BasePopulate()
