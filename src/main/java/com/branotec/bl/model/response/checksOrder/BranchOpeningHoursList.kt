/*
 * Models one weekday's branch hours: open flags with status text for the day and the afternoon,
 * plus morning and afternoon opening and closing times, all nullable.
 */
package com.branotec.bl.model.response.checksOrder

data class BranchOpeningHoursList(

		var weekDay: String? = null,
		var indBranchIsOpenToday: Int? = null,
		var branchStatusTodayDesc: String? = null,
		var morningOpeningHours: String? = null,
		var morningClosingHours: String? = null,
		var indBranchIsOpenAfternoon: Int? = null,
		var branchStatusAfternoonDesc: String? = null,
		var afternoonOpeningHours: String? = null,
		var afternoonClosingHours: String? = null
)
