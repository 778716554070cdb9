/*
 * Wraps the login summary in BaseResponse; a missing summary stays null.
 */
package com.branotec.bl.model.response.login

import com.branotec.networkmanager.base.BaseResponse

data class LoginResponse(
        val serviceResponse: TransactionLoginSummary? = null
) : BaseResponse()
