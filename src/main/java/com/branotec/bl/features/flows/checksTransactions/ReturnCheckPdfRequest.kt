/*
 * Asks the view model for one returned cheque's PDF and, in the same call, has the activity show a
 * PDF request.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.checksTransactionLobby.ReturnedChequesItem
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.todayAsFilename
import com.branotec.utils.model.PdfObject

internal class ReturnCheckPdfRequest(
    private val activity: ChecksTransactionsLobbyActivity,
    private val item: ReturnedChequesItem
) : () -> Unit {
    override fun invoke() {
        // The reference number and the paying bank, branch and account numbers, plus the value
        // date, identify the cheque; no result is read here.
        activity.mViewModel.getReturnCheckPdf(
            item.referenceNumber,
            item.payingBankNumber,
            item.payingBranchNumber,
            item.payingAccountNumber,
            item.valueDate
        )
        // The title is static text 8754, and the file name is built from the
        // returnedChequeFormGenerate_%@ template and todayAsFilename.
        activity.onActivityShowPdfRequest(
            PdfObject(
                StaticDataManager.getStaticText(8754), null, false, false, "returnedChequeFormGenerate_%@".findAndReplace(todayAsFilename("")), null, 2, 2
            )
        )
    }
}
