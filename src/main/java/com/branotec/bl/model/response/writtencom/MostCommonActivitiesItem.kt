/*
 * Holds an activity entry: three nullable request type codes and a nullable description.
 */
package com.branotec.bl.model.response.writtencom

data class MostCommonActivitiesItem(
	val firstLevelRequestTypeCode: Int? = null,
	val secondLevelRequestTypeCode: Int? = null,
	val actionDescription: String? = null,
	val thirdLevelRequestTypeCode: Int? = null
)
