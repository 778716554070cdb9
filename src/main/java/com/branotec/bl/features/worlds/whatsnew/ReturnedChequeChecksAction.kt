/*
 * Builds a one-item cheque list for a returned cheque and opens the fragment's cheque viewer on it
 * at index 0. The front and back image URLs share one base made from the server environment and
 * the cheque's image id. The credit date comes from the event date in the more-data response.
 */
package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.model.Check
import com.branotec.bl.model.WhatsNewMoreDateResponse
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.bl.model.response.checksTransactionLobby.ReturnedChequesItem
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.parseToDate

internal class ReturnedChequeChecksAction(
        private val returnedChequeData: ReturnedChequesItem,
        private val moreDateResponse: WhatsNewMoreDateResponse,
        private val transferItemWhatsNew: WhatsNewRowItem?,
        private val fragment: WhatsNewFragment2) : () -> Unit {

    override fun invoke() {
        val checks = ArrayList<Check>()
        val checkUrlClean = ServerConfigManager.environment + "ServerServices/current-account/cheques/" + returnedChequeData.imageId
        val front = checkUrlClean + "?isFront=true&view=digital"
        val back = checkUrlClean + "?isFront=false&view=digital"
        // A missing reference number or amount becomes an empty string instead of null.
        val checkNumber = returnedChequeData.referenceNumber ?: ""
        val checkAmount = returnedChequeData.chequeAmount ?: ""
        // A yyyyMMdd event date is rewritten as day.month.two-digit-year; if the date is missing
        // or does not parse, toString() on the null result yields the text "null".
        val checkCreditDate = moreDateResponse.transactionData.eventDate?.parseToDate("yyyyMMdd")
                ?.formatToPattern("dd.MM.yy").toString()
        checks.add(Check(front, back, checkNumber, checkAmount, checkCreditDate))
        // If the row item or its transaction row is null, return exits before the viewer starts
        // and the built list is dropped.
        fragment.startChecksViewerActivity(checks, transferItemWhatsNew?.whatsNewTransactionRow ?: return, 0)
    }
}
