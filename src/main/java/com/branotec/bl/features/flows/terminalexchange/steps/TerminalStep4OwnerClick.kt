/*
 * Click handler that stores the chosen party at the given index in TerminalStep4's mParties and
 * refreshes its owner fields.
 */
package com.branotec.bl.features.flows.terminalexchange.steps

import com.branotec.bl.model.response.terminalExchange.PartiesItem

class TerminalStep4OwnerClick(private val step: TerminalStep4) : Function2<PartiesItem, Int, Unit> {
    override fun invoke(item: PartiesItem, index: Int) {
        step.mParties[index] = item
        step.updateOwnerFields(item)
    }
}
