/*
 * A flow response holding an execution date and time as plain strings, both required.
 */
package com.branotec.bl.model.response.upControl

import com.branotec.bl.model.base.BaseFlowResponse

data class DeletedUpControlResponse(val executingDate:String,
                                    val executingTime: String) : BaseFlowResponse()
