package com.renletix.hapoalim.contentProviders.oneIdentifierContentProvider

import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject

/**
 * The answer of the one-identifier login (CA verify) that OneIdentifierProvider starts for a
 * partner app: each outcome goes back to the partner as the provider's broadcast.
 */
class LoginCallback(private val provider: OneIdentifierProvider) : BranotecCallback<CaResponse>() {

    override fun onSuccessResponse(response: CaResponse) {
        provider.sendEvent(OneIdentifierMessageCode.LOGIN_CA_FINISH_SUCCESSFULLY)
    }

    override fun onCaErrorResponse(errorObject: ErrorObject?) {
        provider.sendEvent(OneIdentifierMessageCode.LOGIN_CA_FINISH_FAILED)
    }

    override fun onErrorResponse(e: BranotecException?) {
        provider.sendEvent(OneIdentifierMessageCode.LOGIN_CA_ERROR)
    }
}
