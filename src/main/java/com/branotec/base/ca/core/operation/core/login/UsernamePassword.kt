/*
 * Sends a user's identifier and credentials for verification in one service call and hands the
 * returned CaObject straight to the callback. Along with the operation parameters, it sends the
 * device id, the controller's organization, its open-banking flag and an optional id from the
 * controller.
 */
package com.branotec.base.ca.core.operation.core.login

import com.branotec.base.ca.core.Ca
import com.branotec.base.ca.core.model.CaObject
import com.branotec.base.ca.core.model.operation.CaOperation
import com.branotec.base.ca.core.model.operation.OperationParams
import com.branotec.base.ca.core.service.CaController
import com.branotec.base.ca.core.utils.CaUtils

class UsernamePassword : CaOperation() {

    override val TAG = Ca.TAG

    override suspend fun networkCoroutine(caService: CaController, operationParams: OperationParams, responseCallback: (CaObject) -> Unit) {

        // The open-banking flag is sent in its string form, "true" or "false".
        responseCallback(caService!!.service.authenticateVerify(
                operationParams!!.getIdentifier(),
                operationParams.getCredentials(),
                operationParams.authType,
                CaUtils.deviceId, caService.organization, operationParams.flow, operationParams.state, caService.isOpenBanking.toString(), caService.mfpIdOrNull))
    }
}
