/*
 * Asks the view model for the returned-cheque PDF using the cheque's reference number, paying
 * bank, branch, account and value date, then asks the activity to display a PDF whose title comes
 * from static text.
 */
package com.branotec.bl.features.flows.checksTransactions

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.response.checkingAccount.ReturnedDebitChecksResponse
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.todayAsFilename
import com.branotec.utils.model.PdfObject

import kotlin.Pair

internal class ReturnedDebitCheckPdfAction(private val activity: ChecksTransactionsLobbyActivity,
                                  private val data: Pair<ReturnedDebitChecksResponse, BanksResponse>
) : Function0<Unit> {
    override fun invoke() {
        activity.mViewModel.getReturnCheckPdf(data.first.referenceNumber,
            data.first.payingBankNumber,
            data.first.payingBranchNumber,
            data.first.payingAccountNumber,
            data.first.valueDate)

        // The file name is the fixed prefix with its %@ placeholder replaced by the output of
        // todayAsFilename.
        activity.onActivityShowPdfRequest(PdfObject(
            StaticDataManager.getStaticText(8754),
            null,
            false,
            pdfFileName =
            "returnedChequeFormGenerate_%@".findAndReplace(todayAsFilename(""))))
    }
}
