/*
 * Turns a tapped list position into opening the cheque viewer on this fixed list, starting at that
 * position.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.model.Check

internal class OpenCheckViewerAtPositionListener(private val activity: ChecksTransactionsLobbyActivity,
                                        private val checks: ArrayList<Check>
) : Function1<Int, Unit> {
    override fun invoke(position: Int) {
        activity.startChecksViewerActivity(checks, position)
    }

}
