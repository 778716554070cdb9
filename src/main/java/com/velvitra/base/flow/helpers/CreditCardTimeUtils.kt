package com.velvitra.base.flow.helpers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reformats date strings with SimpleDateFormat patterns in the US locale, so month names and
 * digits do not depend on the device locale.
 */
class CreditCardTimeUtils {
    /**
     * Parses with originalFormat, formats with targetFormat, then reads the text as an Int; a
     * parse failure returns 0. Leading zeros are lost, and a target pattern that yields non-digits
     * makes parseInt throw NumberFormatException.
     */
    fun convertDateToInt(stringDate: String, originalFormat: String, targetFormat: String): Int {
        val originalDateFormat = SimpleDateFormat(originalFormat, Locale.US)
        val requiredDateFormat = SimpleDateFormat(targetFormat, Locale.US)
        var date: Date? = null
        try {
            date = originalDateFormat.parse(stringDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return if (date != null) Integer.parseInt(requiredDateFormat.format(date)) else 0
    }

    fun convertDateFormat(stringDate: String?, originalFormat: String, targetFormat: String): String {
        // Treats both a null reference and the text "null" as no date.
        if (stringDate != null && stringDate != "null") {
            val originalDateFormat = SimpleDateFormat(originalFormat, Locale.US)
            val requiredDateFormat = SimpleDateFormat(targetFormat, Locale.US)
            var date: Date? = null
            try {
                date = originalDateFormat.parse(stringDate)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // Gives an empty string when parsing failed, as for null input.
            return date?.let { requiredDateFormat.format(it).toString() } ?: ""
        } else {
            return ""
        }
    }
}
