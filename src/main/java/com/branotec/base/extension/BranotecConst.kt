/*
 * Two date pattern strings: 24-hour hour:minute, and eight-digit year-month-day without
 * separators.
 */
package com.branotec.base.extension

const val DATE_CLIENT_FORMAT_TIME = "HH:mm"
const val DATE_SERVER_FORMAT_YMD = "yyyyMMdd"
