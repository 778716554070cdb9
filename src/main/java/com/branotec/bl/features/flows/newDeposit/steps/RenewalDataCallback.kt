/*
 * Implements a zero-argument callback as a private singleton whose invoke returns at once.
 */
package com.branotec.bl.features.flows.newDeposit.steps

// No-op callback
private object RenewalDataCallback : Function0<Unit> {
    override fun invoke() {

    }
}
