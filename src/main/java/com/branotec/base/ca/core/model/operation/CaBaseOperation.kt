/*
 * Runs one network operation on an IO coroutine and reports its outcome on the main thread to the
 * callback held in CaUtils.operationParams. dispatch launches networkCoroutine. Its success lambda
 * leads to postSuccess, and any thrown exception leads to postError. Both post methods read shared
 * state from CaUtils (the error pair, the login flag, the response and the params). Both call
 * CaUtils.resetTemp before invoking the callback. Subclasses supply TAG, caNetworkType and the
 * network methods.
 */
package com.branotec.base.ca.core.model.operation

import androidx.lifecycle.LifecycleObserver
import com.branotec.base.ca.core.model.CaError
import com.branotec.base.ca.core.model.CaObject
import com.branotec.base.ca.core.other.CaStatics
import com.branotec.base.ca.core.service.CaController
import com.branotec.base.ca.core.utils.CaLoger
import com.branotec.base.ca.core.utils.CaUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

abstract class CaBaseOperation : LifecycleObserver {

    /**
     * Runtime simple name of the concrete subclass, used as the prefix of every log line.
     */
    protected val operation = this::class.java.simpleName

    /**
     * SupervisorJob keeps one failing child from cancelling its siblings.
     */
    protected val networkScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    protected val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun dispatch() {
        CaUtils.controller.lifecycle.addObserver(this)
        CaLoger.d(TAG, "$operation --> STARTING!")
        CaLoger.d(TAG, "$operation --> ClientType: ${CaUtils.controller.clientType.name}")

        // NET_COROUTINE is the only constant, so networkMag and networkMagCoroutine are never
        // reached from dispatch.
        when (caNetworkType) {
            CaNetworkType.NET_COROUTINE ->
                networkScope.launch {
                    try {
                        // The force-unwrap throws inside the try when params are null, so the
                        // failure reaches postError, which then finds no callback.
                        networkCoroutine(
                            CaUtils.controller,
                            CaUtils.operationParams!!
                        ) {
                            postSuccess(it)
                        }
                    } catch (e: Exception) {
                        CaLoger.e(TAG, "$operation --> ERROR!", e)
                        postError()
                    }
                    // The receiver here is the launched coroutine's own scope, so this cancels
                    // only that coroutine, not networkScope.
                    cancel()
                }
        }
        // Does not wait for the launched work, so it can be logged before the result arrives.
        CaLoger.d(TAG, "$operation --> ENDED!")
    }

    protected fun postSuccess(caObject: CaObject) {
        mainScope.launch {
            // The second part of the shared error pair is copied into caResultName even when the
            // error branch follows.
            val error = CaUtils.getError().also {
                caObject.caResultName = it.second
            }
            val callback = CaUtils.operationParams!!.callback
            // A shared error recorded during the call overrides success: the pair goes to
            // postError and onSuccess is skipped.
            if (error.first.hasError()) {
                postError(error)
            } else {
                caObject.authType = CaUtils.operationParams!!.authType
                CaUtils.resetTemp()
                callback.onSuccess(caObject)
            }
            CaLoger.d(TAG, "$operation --> ENDED!")
        }
    }

    protected fun postError(caError: Pair<CaError, CaStatics.Result>? = null) {
        mainScope.launch {
            // An explicit pair wins; otherwise the shared CaUtils.getError() is reported.
            val error = if (caError?.first != null)
                caError
            else CaUtils.getError()

            // Login state and response details are attached only when the chosen error reports
            // hasError.
            if (error.first.hasError()) {
                error.first.isLogin = CaUtils.isLogin
                val caResponse = CaUtils.caResponse
                if (caResponse != null) {
                    error.first.flow = caResponse.flow
                    error.first.state = caResponse.state
                    error.first.passwordType = caResponse.passwordType
                    error.first.expiredDate = caResponse.expireDate
                }
            }
            CaLoger.e(TAG, "Error: ${error.first.errCode} ErrorName: ${error.first.errDesc}, ${error.second}")
            // With null params no callback fires, but the error is still logged and resetTemp
            // still runs.
            val callback = CaUtils.operationParams?.callback
            CaUtils.resetTemp()
            callback?.onError(error.first)
            CaLoger.d(TAG, "$operation --> ENDED!")
        }
    }

    /**
     * Performs the request and passes the result to success; exceptions thrown here are turned
     * into postError by dispatch.
     */
    protected abstract suspend fun networkCoroutine(
        controller: CaController,
        params: OperationParams,
        success: (CaObject) -> Unit
    )

    protected abstract fun networkMag(
        controller: CaController,
        params: OperationParams,
        success: (CaObject) -> Unit,
        error: (error: CaError) -> Unit
    )

    protected abstract suspend fun networkMagCoroutine(
        controller: CaController,
        params: OperationParams,
        success: (CaObject) -> Unit,
        error: (error: CaError) -> Unit
    )

    protected abstract val caNetworkType: CaNetworkType

    protected abstract val TAG: String

    protected enum class CaNetworkType {
        NET_COROUTINE
    }
}
