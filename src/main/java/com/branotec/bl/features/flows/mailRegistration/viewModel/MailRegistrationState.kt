/*
 * A closed set of UI states that the mail registration view models post to their LiveData, so
 * observers can switch on it exhaustively.
 */
package com.branotec.bl.features.flows.mailRegistration.viewModel

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.response.marketingMail.MailInitResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class MailRegistrationState {
    object Loading : MailRegistrationState()
    object EmptyState : MailRegistrationState()
    object PdfError : MailRegistrationState()
    data class SuccessPdfAgreement(val data: GeneralPdfResponse?) : MailRegistrationState()
    data class SuccessSummery (val data: BaseFlowResponse?) : MailRegistrationState()
    data class SuccessInit(val data: MailInitResponse?) : MailRegistrationState()
    data class BusinessError(val error: BranotecException? = null) : MailRegistrationState()
    /**
     * Unlike in BusinessError, the wrapped exception is private, so observers can tell that an
     * error happened but cannot read it.
     */
    data class Error(private val error: BranotecException?) : MailRegistrationState()

}
