/*
 * Routes a tapped lobby row, given with its event date, to a handler on
 * ChecksTransactionsLobbyActivity. A row whose transaction is found in mTransactions is dispatched
 * by internalLinkCode. Any other row falls back to its returned-cheque item or its custody item.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.model.response.checksTransactionLobby.CheckingLobbyRowItem

internal class AdapterItemSelected(
    private val activity: ChecksTransactionsLobbyActivity
) : (CheckingLobbyRowItem, String) -> Unit {
    override fun invoke(selectedItem: CheckingLobbyRowItem, eventDate: String) {
        // indexOf compares by equals, so -1 means no equal transaction is in mTransactions.
        val positionInAllTransactions = activity.mTransactions.indexOf(selectedItem.transactionsItem)
        if (positionInAllTransactions > -1) {
            val internalLinkCode = activity.mTransactions[positionInAllTransactions].internalLinkCode
            // Codes other than 1, 2, 5, 6 and 7 match no branch, so the tap does nothing.
            if (internalLinkCode == 5 || internalLinkCode == 6) {
                activity.handleChecksBlueDialogLogic(positionInAllTransactions, eventDate)
            } else if (internalLinkCode == 1 || internalLinkCode == 2 ||
                internalLinkCode == 7) {
                activity.handleSimpleCheckCase(positionInAllTransactions, eventDate)
            }
        } else {
            // The two lets are independent, so a row with both items calls both handlers and a row
            // with neither calls none.
            selectedItem.returnedChequesItem?.let { activity.handleChecksBlueDialogLogic(it, eventDate) }
            selectedItem.chequesPerDateListItem?.let { activity.handleChecksInCustodyBlueDialogLogic(it, eventDate) }
        }
    }
}
