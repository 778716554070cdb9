/*
 * Request data holding a nullable card number suffix; the flow action code defaults to 1.
 */
package com.branotec.bl.model.request.upCard

data class UpCardRequestStep1(
    val plasticCardNumberSuffix: String?,
    private val activityFlowActionCode:Int = 1
)
