/*
 * Opens the activity's cheque viewer on one returned cheque, built from the item's image id,
 * reference number, amount and event date.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.model.Check
import com.branotec.bl.model.response.checksTransactionLobby.ReturnedChequesItem
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.parseToDate

internal class OpenCheckViewerAction(
    private val item: ReturnedChequesItem,
    private val eventDate: String?,
    private val activity: ChecksTransactionsLobbyActivity
) : () -> Unit {
    override fun invoke() {
        val checks = arrayListOf<Check>()
        // Both image URLs share this base and differ only in isFront, true for the front image and
        // false for the back.
        val bankNumber = "${ServerConfigManager.environment}ServerServices/current-account/cheques/${item.imageId}"
        // The event date is reformatted from yyyyMMdd to dd.MM.yy, and a null eventDate gives an
        // empty string.
        checks.add(
            Check(
                "$bankNumber?isFront=true&view=digital",
                "$bankNumber?isFront=false&view=digital",
                item.referenceNumber.orEmpty(),
                item.chequeAmount.orEmpty(),
                eventDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")?.toString().orEmpty()
            )
        )
        // Index 0 selects the only Check in the list.
        activity.startChecksViewerActivity(checks, 0)
    }
}
