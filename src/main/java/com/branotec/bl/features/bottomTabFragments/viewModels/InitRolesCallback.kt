/*
 * Accepts the roles response and each listed error outcome without acting on any of them. Whatever
 * the request returns therefore causes no state change or side effect through this callback.
 */
package com.branotec.bl.features.bottomTabFragments.viewModels

import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject

class InitRolesCallback : BranotecCallback<CaResponse>() {
    override fun onSuccessResponse(response: CaResponse) {
    }

    override fun onBusinessBlock(e: BranotecException) {
    }

    override fun onCaErrorResponse(errorObject: ErrorObject) {
    }

    override fun onErrorResponse(e: BranotecException) {
    }

    override fun onEmptyState() {
    }

    override fun onGeneralError() {
    }

    override fun onMultiBusinessBlock(e: BranotecException) {
    }
}
