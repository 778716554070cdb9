/*
 * Adds nothing to BaseResponse; BaseFlowResponse extends it.
 */
package com.ralraro.response.loan

import com.branotec.networkmanager.base.BaseResponse

open class BaseRestResponse : BaseResponse()
