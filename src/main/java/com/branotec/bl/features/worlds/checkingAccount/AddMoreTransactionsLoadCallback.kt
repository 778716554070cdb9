/*
 * Wraps fetched transactions as a no-argument callback: when it is invoked, the view model turns
 * them into general list items, and the adapter appends these with a scroll follow-up.
 */
package com.branotec.bl.features.worlds.checkingAccount

import com.branotec.bl.features.worlds.adapters.CheckingTransactionAdapter
import com.branotec.bl.model.response.checkingAccount.TransactionsItem

internal class AddMoreTransactionsLoadCallback(
    val adapter: CheckingTransactionAdapter,
    val fragment: CheckingAccountWorldFragment,
    val transactions: ArrayList<TransactionsItem>
) : () -> Unit {
    override fun invoke() {
        adapter.addItems(
            fragment.mViewModel.addTransactionsToGeneralItemsList(transactions),
            AddMoreTransactionsScrollCallback(adapter, fragment)
        )
    }
}
