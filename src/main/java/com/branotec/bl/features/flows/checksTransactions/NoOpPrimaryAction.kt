/*
 * Empty action: invoking it has no effect and returns Unit.
 */
package com.branotec.bl.features.flows.checksTransactions

internal object NoOpPrimaryAction : Function0<Unit> {
    override fun invoke() {}
}
