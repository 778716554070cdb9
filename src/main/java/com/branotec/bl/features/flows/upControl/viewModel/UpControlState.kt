/*
 * Closed set of screen states that OtpValidationViewModel and UpControlIntroVM post into their
 * LiveData, so a `when` over it can cover every case. Objects carry no data; data classes wrap a
 * response or text, and every payload is nullable except the exception in Error.
 */
package com.branotec.bl.features.flows.upControl.viewModel

import com.branotec.bl.model.MobilePhone
import com.branotec.bl.model.base.BaseRestResponse
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.response.upControl.UpControlIntroResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class UpControlState {

    object Loading : UpControlState()
    data class SuccessInit (val data: UpControlIntroResponse?) : UpControlState()
    object GeneralError : UpControlState()
    data class SuccessPhones (val phonesData: MobilePhone?) : UpControlState()
    /**
     * bussinesBlock defaults to false; in these view models only the business-block path of
     * verifyOtp sets it to true.
     */
    data class Error (val error: BranotecException, val bussinesBlock: Boolean = false) : UpControlState()
    data class ErrorValidation (val error: String?) : UpControlState()
    data class SuccessSendSmsOrVoice (val data: BaseRestResponse?) : UpControlState()
    data class SuccessResendSmsOrVoice (val data: BaseRestResponse?) : UpControlState()
    /**
     * OtpValidationViewModel.reload posts this with true before it resends the code.
     */
    data class Reload(val bool: Boolean) : UpControlState()
    data class SuccessVerifyOtp(val data: BaseRestResponse?) : UpControlState()
    data class SuccessPdfAgreement(val data: GeneralPdfResponse?) : UpControlState()
    object PdfError : UpControlState()
    data class SuccessLastStep (val data: String?) : UpControlState()

}
