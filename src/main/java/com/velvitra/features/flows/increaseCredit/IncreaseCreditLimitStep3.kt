package com.velvitra.features.flows.increaseCredit

/**
 * Full timestamp with seconds; the two patterns below hold just the date part and the 24-hour
 * time.
 */
const val DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"
const val DATE_CALENDAR = "dd.MM.yyyy"
const val DATE_HOUR = "HH:mm"
