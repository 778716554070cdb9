/*
 * A no-argument callback whose invoke does nothing at all.
 */
package com.branotec.bl.features.worlds.depositsWorld

private class FillPeriDialogAction12 : () -> Unit {
    override fun invoke() {
    }

}
