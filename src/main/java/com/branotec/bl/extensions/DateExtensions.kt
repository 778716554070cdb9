/*
 * Sets a TextView to a greeting from StaticDataManager that depends on the time of day, followed
 * by the user name.
 */
package com.branotec.bl.extensions

import android.widget.TextView

import com.branotec.bl.data.StaticDataManager
import com.branotec.utils.extenssion.getCalendar

import java.util.Calendar

fun TextView.welcomeMessage(userName: String = "") {
    val calendar = getCalendar()
    val hour = calendar.get(Calendar.HOUR_OF_DAY)
    val minute = calendar.get(Calendar.MINUTE)
    // The time is packed as HHMM. For example, 17:05 becomes 1705, which falls in 1701..2100.
    // Times from 21:01 through 05:30 use the last text.
    val mergedHourMinute = hour * 100 + minute
    // greeting text chosen by time of day
    val welcomeMessage = when (mergedHourMinute) {
        in 531..1115 -> StaticDataManager.getStaticText(1953)
        in 1116..1700 -> StaticDataManager.getStaticText(1954)
        in 1701..2100 -> StaticDataManager.getStaticText(1955)
        else -> StaticDataManager.getStaticText(1970)
    }
    // No separator is added, and with the default empty name only the greeting is shown.
    this.text = "$welcomeMessage$userName"
}
