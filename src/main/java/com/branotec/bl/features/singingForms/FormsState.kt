/*
 * Closed set of states that the signing view model posts to its LiveData, so the observer can
 * handle each case exhaustively.
 */
package com.branotec.bl.features.singingForms

import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.signingForms.FormData
import com.branotec.networkmanager.callbacks.BranotecException

sealed class FormsState {
    /**
     * load posts 1 before fetching forms, and proceedButtonClicked posts 0 before sending the
     * final request.
     */
    data class ShowLoadingViews(val loadingType: Int) : FormsState()
    data class ServerError(val error: BranotecException?) : FormsState()
    data class UsersFormsRetrieved(val forms: List<FormData>, val docs: List<DocData>, val accountType: Int) : FormsState()
    data class PdfDateRetrieved(val pdf: GeneralPdfResponse?, val title: String) : FormsState()
    data class PdfFileRetrieved(val filePath: String, val title: String?) : FormsState()
    data class UserContentInValid(val invalidContent: Int) : FormsState()
    data class FormsSinged(val accountType: Int?, val partnerName: String?) : FormsState()
}
