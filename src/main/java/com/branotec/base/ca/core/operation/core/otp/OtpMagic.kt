/*
 * Fetches a raw response body from the service, keyed by the id from CaUtils.guid, and turns it
 * into a CaObject through a local mapper before handing it to the callback. Unlike the sibling
 * operations, it reads nothing from the operation parameters.
 */
package com.branotec.base.ca.core.operation.core.otp

import com.google.gson.Gson
import com.branotec.base.ca.core.Ca
import com.branotec.base.ca.core.model.CaObject
import com.branotec.base.ca.core.model.operation.CaOperation
import com.branotec.base.ca.core.model.operation.OperationParams
import com.branotec.base.ca.core.other.CaStatics
import com.branotec.base.ca.core.service.CaController
import com.branotec.base.ca.core.utils.CaUtils
import okhttp3.ResponseBody

class OtpMagic : CaOperation() {
    override val TAG = Ca.TAG

    override suspend fun networkCoroutine(caService: CaController, operationParams: OperationParams, responseCallback: (CaObject) -> Unit) {
        val currentValue = caService!!.service.otpMagic(CaUtils.guid)

        // An empty or unparsable body falls back to a general error result
        fun mapResult(it: ResponseBody) : CaObject {

            // use closes the body after it is read, even when parsing throws.
            return it.use { body -> Gson().fromJson(body.charStream(),
                    CaObject::class.java) } ?: CaObject(caResultName = CaStatics.Result.GENERAL_ERROR)

        }
        responseCallback(mapResult(currentValue))
    }
}
