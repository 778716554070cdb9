/*
 * Calls onClear on the activity's loader, skipping a null loader.
 */
package com.branotec.bl.features.flows.checksTransactions

internal class ClearChecksLoader(private val activity: ChecksTransactionsLobbyActivity) : () -> Unit {
    override fun invoke() {
        activity.loader?.onClear()
    }
}
