/*
 * Touch ID request that carries only an optional device identifier, which is null by default.
 */
package com.branotec.bl.model.request.general

data class GeneralTouchIdRequest(
    var deviceId:String?=null
)
