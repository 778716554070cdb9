/*
 * Wraps an optional list of ElveRio entries as a BaseResponse.
 */
package com.elverio.staticloader.response

import com.branotec.networkmanager.base.BaseResponse

class CreditTribeElveRio(val dictionary: List<ElveRio>? = null) :
    BaseResponse()
