/*
 * Callback that receives an edited denomination list, the denomination data and a flag. It stores
 * the data on step2, and only when the flag is true and the list is non-null does it copy the list
 * into the step-3 body and ask the view model to confirm the denominations.
 */
package com.branotec.bl.features.flows.terminalexchange.steps

import com.branotec.bl.model.TerminalPickCurrencyItem
import com.branotec.bl.model.request.terminalExchange.TerminalCurrencyDenominationBody
import com.branotec.bl.model.response.terminalExchange.DenominationDataItem

internal class DenominationConfirmHandler(private val step2 : TerminalStep2): Function3<java.util.ArrayList<TerminalPickCurrencyItem>?, List<DenominationDataItem>?, Boolean, Unit> {

    override fun invoke(momentumList: java.util.ArrayList<TerminalPickCurrencyItem>?, denomination: List<DenominationDataItem>?, hasNominalValuesError: Boolean) {
        // A null list keeps the earlier mDenominationData.
        denomination?.let {
            step2.mDenominationData = it
        }

        // -1 when no credit currency is known yet
        val sourceCurrency = step2.getPopulatorLiveData()?.value?.body?.creditCurrencyCode ?: -1

        // With the flag false or the list null, no request is made.
        if(hasNominalValuesError && momentumList != null) {
            step2.getPopulatorLiveData()?.value?.terminalExchangeBodyStep3?.denominationData = momentumList
            // The body carries the credit currency, or -1, together with the list and
            // mEventAmount.
            step2.mViewModel.confirmCurrencyDenomination(TerminalCurrencyDenominationBody(
                    sourceCurrency,
                    momentumList,
                    step2.mEventAmount
            ))
        }
    }
}
