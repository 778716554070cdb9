/*
 * Holds the mutable state of a multi-step terminal exchange flow in one object: balances, owner
 * details, request bodies for steps three and five, per-step error and screen-reset flags, and
 * slot values.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.request.terminalExchange.TerminalExchangeBody
import com.branotec.bl.model.request.terminalExchange.TerminalExchangeBodyStep3
import com.branotec.bl.model.request.terminalExchange.TerminalExchangeBodyStep5
import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.bl.model.response.terminalExchange.TerminalExchangeOwnerDetailsResponse
import com.branotec.utils.base.BasePopulate
import java.math.BigDecimal

/**
 * Every property has a default, so a no-argument constructor gives an empty state. The step three
 * and five bodies start non-null, while the other references stay null until set. As a data class,
 * equals and copy use all these properties, and copy is shallow, so a copy shares the same step
 * bodies.
 */
data class TerminalPopulate(
    var totalBalancesResponse: BalanceAndCreditLimit? = null,
    var step2AmountError: String? = null,
    var body: TerminalExchangeBody? = null,
    var eventAmountApprove: BigDecimal? = null,
    var currencySymbol: String? = null,
    var terminalExchangeBodyStep3: TerminalExchangeBodyStep3 = TerminalExchangeBodyStep3(),
    var terminalExchangeBodyStep5: TerminalExchangeBodyStep5 = TerminalExchangeBodyStep5(),
    var terminalExchangeOwnerDetailsResponse: TerminalExchangeOwnerDetailsResponse? = null,
    var slot1: String? = null,
    var slot2: String? = null,
    var slot3: String? = null,
    var isSlot4ReloadNeed: Boolean? = null,
    var shouldCleanScreenStep2: Boolean = false,
    var hasErrorOnStep3: Boolean = false,
    var hasErrorOnStep4: Boolean = false,
    var errorCode: Int? = null,
    var backFromConfirm: Boolean = false,
    var shouldCleanScreenStep4: Boolean = false
) : BasePopulate()
