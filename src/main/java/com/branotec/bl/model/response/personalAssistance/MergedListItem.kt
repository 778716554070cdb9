/*
 * Combines an id, a type string, and nullable notification and insight details.
 */
package com.branotec.bl.model.response.personalAssistance

data class MergedListItem(
    var id: Int = 0,
    var notification: Notification? = null,
    var insightDetails : InsightDetails? = null,
    var type : String? = null
)
