/*
 * Starts a one-time-password exchange by sending the channel and target from the parameters, with
 * flow, state, the controller's organization and an optional controller id, in one service call.
 * The returned CaObject goes to the callback unchanged.
 */
package com.branotec.base.ca.core.operation.core.otp

import com.branotec.base.ca.core.Ca
import com.branotec.base.ca.core.model.CaObject
import com.branotec.base.ca.core.model.operation.CaOperation
import com.branotec.base.ca.core.model.operation.OperationParams
import com.branotec.base.ca.core.service.CaController

class OtpInit : CaOperation() {

    override val TAG = Ca.TAG

    override suspend fun networkCoroutine(
        caService: CaController, operationParams: OperationParams, responseCallback: (CaObject) -> Unit
    ) {

        responseCallback(caService!!.service
            .otpInit(operationParams!!.otpChannel, caService.organization, operationParams.target, operationParams.flow, operationParams.state, caService.mfpIdOrNull))
    }
}
