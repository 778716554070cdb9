/*
 * The states StrongerVM posts to its LiveData during the second step-up check: analytics, the
 * start response, final success, stop-loading and two error forms.
 */
package com.branotec.bl.features.otp.viewModel

import com.branotec.bl.model.CAErrorPopupData
import com.branotec.networkmanager.model.CaResponse

sealed class StrongerState{
    object StopLoading : StrongerState()
    object ReportToAnalytic : StrongerState()
    /**
     * data is private, so observers learn only that verification succeeded.
     */
    data class SuccessVerify(private val data: CaResponse?) : StrongerState()
    data class ClientError(val message: String) : StrongerState()
    data class PopupError(val message: CAErrorPopupData) : StrongerState()
    object SuccessFinalStep : StrongerState()

}
