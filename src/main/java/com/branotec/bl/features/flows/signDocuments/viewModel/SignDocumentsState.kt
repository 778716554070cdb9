/*
 * Lists the states that the step-1 sign-documents view model pushes through its LiveData, from an
 * empty result to the document data and a PDF to show.
 */
package com.branotec.bl.features.flows.signDocuments.viewModel

import com.branotec.bl.model.response.general.GeneralPdfResponse

sealed class SignDocumentsState {
    object ZeroState : SignDocumentsState()
    object SuccessStep2 : SignDocumentsState()
    object ReloadData : SignDocumentsState()
    data class ShowPdf(val data: GeneralPdfResponse) : SignDocumentsState()
    /**
     * Carries the identifiers of the first signer's first sub-event; the first field holds the
     * chosen document id.
     */
    data class SaveData(
        val originalSystemEventId: String?,
        val originalSystemSubEventId: String?,
        val documentCode: String?,
        val originalSystemSubEventName: String?
    ) : SignDocumentsState()

    data class ShowError(val error: String) : SignDocumentsState()

}
