/*
 * Reformats date or time text from one SimpleDateFormat pattern to another and returns a number or
 * a string; a parse failure prints a stack trace and yields 0 or an empty string.
 */
package com.elverio.base.flow.helpers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ElveRioTimeUtils {

    fun convertDateToInt(stringDate: String, originalFormat: String, targetFormat: String): Int {
        // Locale.US makes month and day names parse the same way whatever the device locale is.
        val originalFormatter = SimpleDateFormat(originalFormat, Locale.US)
        val targetFormatter = SimpleDateFormat(targetFormat, Locale.US)
        var date: Date? = null
        try {
            date = originalFormatter.parse(stringDate)
        } catch (ex: ParseException) {
            ex.printStackTrace()
        }
        // For example, "14:30" with "HH:mm" to "HHmm" gives 1430; a target pattern whose output is
        // not all digits makes toInt throw NumberFormatException.
        return if (date != null) targetFormatter.format(date).toInt() else 0
    }

    fun convertDateFormat(dateStr: String?, originalFormat: String, targetFormat: String): String {
        // A null or the text "null" returns an empty string without parsing, and text that does
        // not parse returns an empty string too.
        if (dateStr != null && dateStr != "null") {
            val myFormat = SimpleDateFormat(originalFormat, Locale.US)
            val compareFormat = SimpleDateFormat(targetFormat, Locale.US)
            var date: Date? = null
            try {
                date = myFormat.parse(dateStr)
            } catch (ex: ParseException) {
                ex.printStackTrace()
                return ""
            }
            return compareFormat.format(date).toString()
        }
        return ""
    }
}
