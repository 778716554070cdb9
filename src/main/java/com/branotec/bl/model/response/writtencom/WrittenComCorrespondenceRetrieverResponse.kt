/*
 * Holds a counter, status code and nested lists of correspondence items, all nullable.
 */
package com.branotec.bl.model.response.writtencom

data class WrittenComCorrespondenceRetrieverResponse(
	val outputRecordsCounter: Int? = null,
	val statusCode: Int? = null,
	val correspondence: ArrayList<ArrayList<WrittenComCorrespondenceRetrieverItem>>? = null,
)
