/*
 * Shared do-nothing action for popup buttons that need no behavior.
 */
package com.branotec.bl.features.otp

internal object ShowPopupErrorNoOpAction : () -> Unit {
	override fun invoke() {} //do nothing
}
