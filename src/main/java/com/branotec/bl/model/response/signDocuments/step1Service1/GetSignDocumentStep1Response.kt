/*
 * Extends BaseFlowResponse with a record counter, an untyped entity id and the list of awaiting
 * tasks.
 */
package com.branotec.bl.model.response.signDocuments.step1Service1

import com.branotec.bl.model.base.BaseFlowResponse

data class GetSignDocumentStep1Response(

	val outputRecordsCounter: Int? = null,

	val entityId: Any? = null,

	val awaitingTaskList: List<AwaitingTaskListItem?>? = null
) : BaseFlowResponse()
