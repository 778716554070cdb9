/*
 * Turns the PDF content from the step 2 response in the flow data into a state for the screen:
 * non-empty content emits GetPdfHtmlSuccess, anything else emits PdfError.
 */
package com.branotec.bl.features.flows.openNewDeposit.viewModal

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.model.base.MetadataAttrs
import com.branotec.bl.model.pullpullatur.NewDepositFlowPopulate
import com.branotec.utils.base.BaseViewModelFlow

class NewDepositStep6VM : BaseViewModelFlow<NewDepositFlowPopulate>() {

    val mLiveData = MutableLiveData<OpenNewDepositState>()

    override fun load(data: MutableLiveData<NewDepositFlowPopulate>) {
        val pdfUrlMetadata: MetadataAttrs? =
            data?.value?.step2Response?.metadata?.attributes?.pdfRestUrlMetadata

        // A null at any link of the metadata chain becomes an empty string, which then takes the
        // PdfError branch.
        val pdfContent: String? = pdfUrlMetadata?.content ?: ""

        if ((pdfContent?.length ?: 0) > 0) {
            mLiveData.value = OpenNewDepositState.GetPdfHtmlSuccess(pdfContent ?: "")
        } else {
            mLiveData.value = OpenNewDepositState.PdfError
        }
    }
}
