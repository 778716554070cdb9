/*
 * Turns each returned credited cheque entry into a Check with front and back image URLs and opens
 * the fragment's cheque viewer on the list at index 0. The image id and amount come from each
 * entry. The reference number and the event date are shared by all entries.
 */
package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.model.Check
import com.branotec.bl.model.TransactionData
import com.branotec.bl.model.WhatsNewMoreDateResponse
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.bl.model.response.checkingAccount.ListItem
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.parseToDate

internal class ReturnedCreditChecksAction(
        private val returnedCreditedCheque: ArrayList<ListItem>,
        private val transferItemWhatsNew: WhatsNewRowItem,
        private val transactionData: TransactionData,
        private val moreDateResponse: WhatsNewMoreDateResponse,
        private val fragment: WhatsNewFragment2) : () -> Unit {

    override fun invoke() {
        val checks = ArrayList<Check>()
        for (i in returnedCreditedCheque) {
            val checkUrlClean = ServerConfigManager.environment + "ServerServices/current-account/cheques/" + i.imageId
            val front = checkUrlClean + "?isFront=true&view=digital"
            val back = checkUrlClean + "?isFront=false&view=digital"
            // Taken from the transaction data instead of the entry, so every Check in the list
            // carries the same number.
            val checkNumber = transactionData.referenceNumber ?: ""
            val checkAmount = i.amount ?: ""
            // The same date is computed for every entry; a missing or unparsable date yields the
            // text "null".
            val checkCreditDate = moreDateResponse.transactionData.eventDate?.parseToDate("yyyyMMdd")
                    ?.formatToPattern("dd.MM.yy").toString()
            checks.add(Check(front, back, checkNumber, checkAmount, checkCreditDate))
        }
        // A null row returns before the viewer starts; an empty input list still opens the viewer,
        // with no cheques.
        val whatsNewTransactionRow = transferItemWhatsNew.whatsNewTransactionRow ?: return
        fragment.startChecksViewerActivity(checks, whatsNewTransactionRow, 0)
    }
}
