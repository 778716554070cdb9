/*
 * The closed set of states an OTP screen's view model can emit: start and loading, analytics,
 * success results, errors and proceed signals. Object cases carry no data. Data classes carry
 * network results, a phone number, error text or flow labels, and because the class is sealed, a
 * `when` over it can be exhaustive.
 */
package com.branotec.bl.features.otp.viewModel

import com.branotec.bl.model.CAErrorPopupData
import com.branotec.bl.model.request.phoneCollection.PhoneCollectionRequest
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject

sealed class OtpState{
        object Start : OtpState()

        object Loading : OtpState()

        object StopLoading : OtpState()

        object ReportToAnalytic : OtpState()

        data class SuccessInitCall(val data: CaResponse.Result?) : OtpState()

        data class SuccessInitPhone(val phoneNumber: String) : OtpState()

        data class ClientError(val message: String) : OtpState()

        /**
         * Holds both the popup content and the raw ErrorObject, unlike StrongerState.PopupError,
         * which keeps only the popup data.
         */
        data class PopupError(val message: CAErrorPopupData, val caResponse: ErrorObject) :
            OtpState()

        data class SuccessVerify(
            val data: CaResponse?
        ) : OtpState()

        data class SuccessMagicOtp(
            val data: String?
        ) : OtpState()

        data class SuccessRetrieveOtp(
            val data: String?
        ) : OtpState()

        object RegularProceed : OtpState()
        object StrongerProceed : OtpState()
        object GeneralError : OtpState()
        /**
         * Both flow labels default to empty strings, so ChangePassword() can be built with no
         * arguments.
         */
        data class ChangePassword(
            val flowFromOutSide: String = "",
            val stateFromOutside: String = ""
        ) : OtpState()

        object disableCalllButton : OtpState()

        data class PrivacyProceed(val data: CaResponse.Result?) : OtpState()
        data class SuccessInitCallPhoneCollection(val data: PhoneCollectionRequest) : OtpState()
        data class SuccessInitOverrideCa(val data: CaResponse.Result?) : OtpState()
}
