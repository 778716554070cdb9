/*
 * Base for operations on the coroutine path. It fixes caNetworkType to NET_COROUTINE, so dispatch
 * calls networkCoroutine, and gives empty bodies to both mag methods, so subclasses supply only
 * networkCoroutine and TAG.
 */
package com.branotec.base.ca.core.model.operation

import com.branotec.base.ca.core.model.CaError
import com.branotec.base.ca.core.model.CaObject
import com.branotec.base.ca.core.service.CaController

abstract class CaOperation : CaBaseOperation() {

    override val caNetworkType: CaNetworkType = CaNetworkType.NET_COROUTINE

    override fun networkMag(
        controller: CaController,
        params: OperationParams,
        success: (CaObject) -> Unit,
        error: (error: CaError) -> Unit
    ) {
        // unused
    }

    override suspend fun networkMagCoroutine(
        controller: CaController,
        params: OperationParams,
        success: (CaObject) -> Unit,
        error: (error: CaError) -> Unit
    ) {
        // unused
    }
}
