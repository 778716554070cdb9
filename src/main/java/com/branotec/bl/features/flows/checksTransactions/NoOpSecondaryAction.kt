/*
 * Secondary action with an empty body; invoking it has no effect.
 */
package com.branotec.bl.features.flows.checksTransactions

internal object NoOpSecondaryAction : Function0<Unit> {
    override fun invoke() {
    }
}
