/*
 * Callback for a call whose result is not used: success, empty state, error and general error all
 * do nothing.
 */
package com.branotec.bl.features.worlds.whatsnew.viewmodels

import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException

class ReadOperationalMessageCallback : BranotecCallback<Any>() {

    override fun onSuccessResponse(returnValue: Any) {
    }

    override fun onEmptyState() {
    }

    override fun onErrorResponse(error: BranotecException) {
    }

    override fun onGeneralError() {
    }
}
