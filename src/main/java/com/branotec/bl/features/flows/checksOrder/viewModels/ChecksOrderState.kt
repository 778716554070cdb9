/*
 * Models the UI states of the check-order flow as one sealed hierarchy, so observers can branch
 * with an exhaustive when. States without a payload are objects. Data classes carry the server
 * response, exception or message that the observer renders.
 */
package com.branotec.bl.features.flows.checksOrder.viewModels

import androidx.annotation.ColorRes
import com.branotec.bl.R
import com.branotec.bl.model.MobilePhone
import com.branotec.bl.model.response.checksOrder.BranchDataResponse
import com.branotec.bl.model.response.checksOrder.ChecksOrderApproveResponse
import com.branotec.bl.model.response.checksOrder.ChecksOrderInitResponse
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class ChecksOrderState {
    object Loading: ChecksOrderState()
    /**
     * Error and BlockBusinessError hold the same exception type, so observers can tell them apart
     * only by class.
     */
    data class Error( val error: BranotecException): ChecksOrderState()
    data class BlockBusinessError( val error: BranotecException): ChecksOrderState()
    /**
     * Holds a ready message that may be null, an errorType code and a color resource that defaults
     * to colorPrimary.
     */
    data class ComposedError( val error: String? = null,
                              val errorType: Int,
                              @ColorRes val color: Int = R.color.colorPrimary
    ) : ChecksOrderState()
    /**
     * fromInit marks the source of the response, since both the init and back requests return
     * ChecksOrderInitResponse.
     */
    data class SuccessInit( val success: ChecksOrderInitResponse
                            , val fromInit: Boolean
    ): ChecksOrderState()

    object SuccessValidationAndContinueToNextStep: ChecksOrderState()
    object SuccessValidationWithoutNextStep: ChecksOrderState()

    object Reload: ChecksOrderState()
    data class SuccessAddress(val success: ChecksOrderInitResponse): ChecksOrderState()

    data class SuccessPhone (val success: MobilePhone): ChecksOrderState()

    data class SuccessTimeTable (val success: BranchDataResponse): ChecksOrderState()
    data class SuccessVerify(val success: ChecksOrderApproveResponse): ChecksOrderState()

    /**
     * data is nullable and the agreement step passes it straight to the viewer, so a null payload
     * still counts as success.
     */
    data class SuccessPdfAgreement(val data : GeneralPdfResponse?) : ChecksOrderState()
    object PdfError : ChecksOrderState()

    data class SuccessSummary(val data: ChecksOrderApproveResponse?) : ChecksOrderState()

}
