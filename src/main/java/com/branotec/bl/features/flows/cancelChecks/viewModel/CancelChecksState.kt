/*
 * Defines the closed set of UI states that the cancel-checks view models post and the fragments
 * observe. Because the class is sealed, a `when` over it can cover every case. Observers that
 * handle only some cases need an else branch, as CancelChecksStep4 has.
 */
package com.branotec.bl.features.flows.cancelChecks.viewModel

import com.branotec.bl.model.response.cancelChecks.CancelChecksBackToStep2Response
import com.branotec.bl.model.response.cancelChecks.CancelChecksInit
import com.branotec.bl.model.response.cancelChecks.CancelChecksInitStep1Response
import com.branotec.bl.model.response.cancelChecks.CancelChecksStep3Response
import com.branotec.bl.model.response.cancelChecks.CancelChecksStep5Response
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class CancelChecksState {

    /**
     * This state carries no payload and is named in lowercase, unlike its sibling states.
     */
    object setFocus : CancelChecksState()

    /**
     * This is the only success state whose payload is nullable.
     */
    data class OnSuccessInitChecks(val data: CancelChecksInit?) : CancelChecksState()

    data class OnSuccessInitChecksStep1(val data: CancelChecksInitStep1Response) :
        CancelChecksState()

    data class OnSuccessBackToStep2(val data: CancelChecksBackToStep2Response) :
        CancelChecksState()

    data class OnSuccessDeleteCheckStep3(val data: CancelChecksStep3Response) :
        CancelChecksState()

    data class OnSuccessDeleteCheckStep5(val data: CancelChecksStep5Response) :
        CancelChecksState()

    /**
     * CancelChecksStep4 consumes this state together with Loading and PdfError.
     */
    data class OnSuccessPdf(val data: GeneralPdfResponse) : CancelChecksState()

    object EmptyState : CancelChecksState()

    object Loading : CancelChecksState()

    object GeneralError : CancelChecksState()

    object PdfError : CancelChecksState()

    /**
     * Keeps the BranotecException itself, so the observer can read the server's details.
     */
    data class BusinessBlock(val data: BranotecException) : CancelChecksState()

}
