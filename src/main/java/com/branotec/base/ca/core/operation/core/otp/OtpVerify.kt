/*
 * Submits the entered OTP with its target, flow and an optional controller id to the service's
 * verify call and passes the returned CaObject to the callback.
 */
package com.branotec.base.ca.core.operation.core.otp

import com.branotec.base.ca.core.Ca
import com.branotec.base.ca.core.model.CaObject
import com.branotec.base.ca.core.model.operation.CaOperation
import com.branotec.base.ca.core.model.operation.OperationParams
import com.branotec.base.ca.core.service.CaController

class OtpVerify : CaOperation() {

    override val TAG = Ca.TAG

    override suspend fun networkCoroutine(
        caService: CaController, operationParams: OperationParams, responseCallback: (CaObject) -> Unit
    ) {

        // The fourth argument is a fixed literal rather than a value from the parameters.
        responseCallback(caService!!.service
            .otpVerify(operationParams!!.otp, operationParams.target, operationParams.flow, "STEPUPOTP", caService.mfpIdOrNull))
    }
}
