package com.branotec.bl.features.common.dialogs

import com.branotec.utils.extenssion.todayDate

/**
 * This top-level value is computed once on first access as yyyyMMdd and keeps that day after
 * midnight.
 */
val mTodayDate: String = todayDate(formatDate = "yyyyMMdd")
