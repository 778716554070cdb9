/*
 * Stateless action that does nothing when invoked.
 */
package com.branotec.bl.features.otp

private object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
