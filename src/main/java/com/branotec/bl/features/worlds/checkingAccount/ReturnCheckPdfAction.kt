/*
 * Asks the view model for a returned check PDF, using the response's reference number, the paying
 * bank, branch and account numbers, and the value date. It then asks the activity to show a PDF
 * titled with a static text and named by today's date.
 */
package com.branotec.bl.features.worlds.checkingAccount

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.response.checkingAccount.ReturnedDebitChecksResponse
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.todayAsFilename
import com.branotec.utils.model.PdfObject

internal class ReturnCheckPdfAction(
    val fragment: CheckingAccountWorldFragment,
    private val data: Pair<ReturnedDebitChecksResponse, BanksResponse>,
) : () -> Unit {
    override fun invoke() {
        fragment.mViewModel.getReturnCheckPdf(
            data.first.referenceNumber,
            data.first.payingBankNumber,
            data.first.payingBranchNumber,
            data.first.payingAccountNumber,
            data.first.valueDate
        )
        // If activityCallbacks is null, no show request is made, although the view model request
        // above has already been issued.
        fragment.run {
            activityCallbacks?.onActivityShowPdfRequest(
                PdfObject(
                    StaticDataManager.getStaticText(8754),
                    null,
                    false,
                    pdfFileName = "returnedChequeFormGenerate_%@".findAndReplace(
                        "".todayAsFilename()
                    ),
                    pdfTheme = 2,
                    pdfAction = 2
                )
            )
        }
    }
}
