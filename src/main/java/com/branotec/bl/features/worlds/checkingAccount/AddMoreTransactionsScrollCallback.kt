/*
 * Runs after items are added to the transactions adapter. It removes the blue divider rows that
 * come before the last non-REGULAR item, marks the row that takes each removed divider's place,
 * and scrolls the list down.
 */
package com.branotec.bl.features.worlds.checkingAccount

import com.branotec.bl.features.worlds.adapters.CheckingTransactionAdapter
import com.branotec.utils.extenssion.dpToPx

internal class AddMoreTransactionsScrollCallback (
    val adapter: CheckingTransactionAdapter,
    val fragment: CheckingAccountWorldFragment
) : () -> Unit {
    override fun invoke() {

        //Find the last item that is not a REGULAR transaction
        val latestTransactionIndex = adapter.mItems.indexOfLast { it.transactionType != "REGULAR" }

        //Remove the blue divider rows above it
        if (latestTransactionIndex > 0) {
            // Walking downward means removing row i never shifts the indices still to be visited.
            for (i in latestTransactionIndex - 1 downTo 0) {
                if (adapter.mItems[i].isBlueDividerType) {
                    adapter.mItems.removeAt(i)
                    // After removeAt(i), index i holds the row that followed the divider. That row
                    // always exists because i is below latestTransactionIndex.
                    adapter.mItems[i].showUpperLineInPosZero = true
                    adapter.notifyItemRemoved(i)
                    adapter.notifyItemChanged(i)
                }
            }
        }
        fragment.mTransactionsList?.smoothScrollBy(0, 72.dpToPx())
    }
}
