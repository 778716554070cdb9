/*
 * Immutable record where the four leading strings default to null and the eight day and time
 * fields have no defaults, so callers that omit those strings must pass the later arguments by
 * name.
 */
package com.branotec.bl.model.staticdata.mutual

data class TechSupportCallCenterSchedule(
        val workDays: String? = null,
        val workDaysHours: String? = null,
        val halfDays: String? = null,
        val halfDaysHours: String? = null,
        val regularStartDay: Int,
        val regularFinishDay: Int,
        val weekendStartDay: Int,
        val weekendFinishDay: Int,
        val regularStartTime: String,
        val regularFinishTime: String,
        val weekendStartTime: String,
        val weekendFinishTime: String
)
