/*
 * Defines the screen states that the six-digit OTP view model posts through LiveData: start,
 * loading, send or verify success, and three kinds of error.
 */
package com.branotec.bl.features.otp.viewModel

import com.branotec.bl.model.CAErrorPopupData
import com.branotec.bl.model.base.BaseRestResponse
import com.branotec.networkmanager.model.CaResponse

sealed class OtpSixNumbersState {

    object Start : OtpSixNumbersState()
    object Loading : OtpSixNumbersState()
    object StopLoading : OtpSixNumbersState()

    /**
     * Carries the nullable response from the plain send path, while SuccessSendSmsOverrideCa
     * carries the CaResponse from the override-CA send path.
     */
    data class SuccessSendSmsOrVoice(val data: BaseRestResponse?) : OtpSixNumbersState()
    data class SuccessSendSmsOverrideCa(val data: CaResponse) : OtpSixNumbersState()
    object SuccessVerify : OtpSixNumbersState()
    data class ClientError(val message: String) : OtpSixNumbersState()
    data class PopupError(val message: CAErrorPopupData) : OtpSixNumbersState()
    object GeneralError : OtpSixNumbersState()
}
