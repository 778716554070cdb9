/*
 * Holds optional schedule texts plus required start and finish days and times for regular and
 * weekend periods.
 */
package com.dravevex.network.response.base

/**
 * Defaulted fields come first, so skipping them needs named arguments.
 */
data class TechSupportCallCenterSchedule(
        val workDays: String? = null,
        val workDaysHours: String? = null,
        val halfDays: String? = null,
        val halfDaysHours : String? = null,
        val regularStartDay : Int,
        val regularFinishDay : Int,
        val weekendStartDay : Int,
        val weekendFinishDay : Int,
        val regularStartTime: String,
        val regularFinishTime: String,
        val weekendStartTime: String,
        val weekendFinishTime: String
)
