/*
 * Packs integer type, process and attachment-count fields, the next process code and a
 * request-parameter list into read-only properties, though the list itself stays mutable.
 */
package com.branotec.bl.model.request.writtencom

import java.util.ArrayList

data class WrittenComCorrespondenceUpdateRequest(
    val firstLevelRequestTypeCode: Int,
    val processId: Int,
    val numberOfAttachedDocuments: Int,
    val nextProcessCode: String,
    val requestParams: ArrayList<WrittenCorrespondenceRequestParams>
)
