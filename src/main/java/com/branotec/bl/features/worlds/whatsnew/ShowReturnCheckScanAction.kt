/*
 * Shows the return-cheque scan dialog on the hosting activity, tied to the check operations
 * fragment's lifecycle. The trailing lambda asks the view model for the returned cheque PDF using
 * the cheque's reference, paying bank, branch, account and value date. It then asks the activity
 * callbacks to show a PDF.
 */
package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.showReturnCheckScanDialog
import com.branotec.bl.features.common.dialogs.CheckOperationsFragment
import com.branotec.bl.model.response.checksTransactionLobby.ReturnedChequesItem
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.todayAsFilename
import com.branotec.utils.model.PdfObject

internal class ShowReturnCheckScanAction(
        private val fragment: WhatsNewFragment2,
        private val returnedChequeData: ReturnedChequesItem,
        private val checkOperationsFragment: CheckOperationsFragment) : () -> Unit {

    override fun invoke() {
        checkOperationsFragment.requireActivity().showReturnCheckScanDialog(checkOperationsFragment.lifecycle) {
            // The PDF request is issued before the show request below.
            fragment.mViewModel.getReturnCheckPdf(returnedChequeData.referenceNumber, returnedChequeData.payingBankNumber,
                    returnedChequeData.payingBranchNumber, returnedChequeData.payingAccountNumber, returnedChequeData.valueDate)
            // activityCallbacks is nullable, so when it is null no show request is made; the file
            // name puts the todayAsFilename result in place of the %@ placeholder.
            checkOperationsFragment.activityCallbacks?.onActivityShowPdfRequest(PdfObject(StaticDataManager.getStaticText(8754), null, false,
                    pdfFileName = "returnedChequeFormGenerate_%@".findAndReplace("".todayAsFilename()), pdfTheme = 2, pdfAction = 2))
        }
    }
}
