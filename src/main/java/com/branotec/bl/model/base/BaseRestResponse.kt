/*
 * Open, empty subclass of the network layer's BaseResponse that model responses extend.
 */
package com.branotec.bl.model.base

import com.branotec.networkmanager.base.BaseResponse

open class BaseRestResponse : BaseResponse()
