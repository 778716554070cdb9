/*
 * Request data: a method code, an optional amount, and a flow action code defaulting to 1.
 */
package com.branotec.bl.model.request.upCard

data class UpCardRequest(
    val actionExecutionMethodCode:Int,
    private var eventAmount:String? = null,
    private val activityFlowActionCode:Int= 1
)
