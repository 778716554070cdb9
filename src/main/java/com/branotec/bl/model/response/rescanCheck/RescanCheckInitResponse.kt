/*
 * Holds the data that starts a cheque rescan: a start date, optional disclosure data and a
 * replaceable list of returned cheques.
 */
package com.branotec.bl.model.response.rescanCheck

import com.branotec.bl.model.response.checksTransactionLobby.ReturnedChequesItem
import com.branotec.bl.model.response.withdrawMoneyNoCard.FullDisclosureData

data class RescanCheckInitResponse(
        val startDate: String? = "",
        val fullDisclosureData: FullDisclosureData? = null,
        var returnedCheques: ArrayList<ReturnedChequesItem>? = null)
