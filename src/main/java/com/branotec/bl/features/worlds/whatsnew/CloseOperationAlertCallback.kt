/*
 * A (Boolean) -> Unit callback whose invoke ignores its argument and has no effect.
 */
package com.branotec.bl.features.worlds.whatsnew

internal class CloseOperationAlertCallback : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {}
}
