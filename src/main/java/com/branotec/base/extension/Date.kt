package com.branotec.base.extension

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Format string input pattern ([inputFormatPattern]) to output string pattern ([outputFormatPattern]),<br>
 * **Example 1:**<br>
 * - [this] = "02/03/18"<br>
 * - [inputFormatPattern] = "dd/MM/yy"<br>
 * - [outputFormatPattern] = "yy"<br>
 * - return value = "18"<br>
 *
 * @param inputFormatPattern
 * @param outputFormatPattern
 * @return formatted date string according to pattern. If try and catch exception caught, return empty string
 */
fun String.branotecDateFormat(inputFormatPattern: String, outputFormatPattern: String): String = try {
    // Locale.US keeps digits and month names independent of the device locale. Any exception
    // yields an empty string.
    val sdf = SimpleDateFormat(inputFormatPattern, Locale.US)
    val date: Date = sdf.parse(this)
    SimpleDateFormat(outputFormatPattern, Locale.US).format(date)
} catch (e: java.lang.Exception) {
    ""
}

/**
 * Convert string to [Date] according to [inputPattern] pattern:<br>
 * **Example 1:**<br>
 * - [this] = "02072018"<br>
 * - [inputPattern] = "ddMMyyyy"<br>
 * - return "Date" value with 02/07/2018<br>
 *
 * @param inputPattern pattern to parse as date
 * @return retrieve date corresponding 'to [this]' and 'according to the [inputPattern]', <br>
 * no date, return null. If have not matched between pattern and [this], return null
 */
fun String.branotecParseToDate(inputPattern: String): Date? {
    // Only ParseException is turned into null. Other exceptions still propagate.
    val sdf = SimpleDateFormat(inputPattern, Locale.US)
    return try {
        sdf.parse(this)
    } catch (e: ParseException) {
        e.printStackTrace()
        null
    }
}


/**
 * Convert string to [Int] retrieve days between dates (step implemented by days).
 * Example:<br>
 * **example 1:** <br>
 * [this] = "01112018"<br>
 * [inputPattern] = "ddMMyyyy"<br>
 * [endDate] = "31112018"<br>
 * return = 30, meaning 01/11/2018 <dateLess then> 31/11/2018
 *
 * @param inputPattern pattern for [this]
 * @param endDate date string
 * @return the days between [this] and [endDate], by pattern for both [this] and [endDate], if [this] is less then [endDate] result positive and vice versa.
 */
fun String.branotecGetDaysBetweenTwoDates(inputPattern: String, endDate: String): Int {
    val formatter = SimpleDateFormat(inputPattern, Locale.US)

    // Both strings use the same pattern. Unparseable input throws ParseException.
    val start = formatter.parse(this).time
    val end = formatter.parse(endDate).time

    // Divides by 86,400,000 ms and truncates toward zero, so 36 hours gives 1 and -36 hours gives
    // -1. A span crossing a daylight-saving change in the default time zone can come out one day
    // short.
    return ((end - start) / (24 * 60 * 60 * 1000)).toInt()
}

/**
 * Format current date [Date] to given format.
 * example:
 * - this.format = Date date
 * - outputPattern = "yyyy"
 * - date = Wed Dec 12 17:35:59 GMT+02:00 2018
 * @return String year = "2018"
 *
 * @param outputPattern
 */
fun Date.branotecFormatToPattern(outputPattern: String): String {
    return SimpleDateFormat(outputPattern, Locale.US).format(this)
}

/**
 * Get [this], pattern, and convert to string date.<br>
 * *Example 1*:<br>
 * - [this] = dd.MM.yy
 * - return = 12-18-18<br>
 * *Example 2*:<br>
 * - [this] = dd-MM-yyyy
 * - return = 12-18-2018<br>
 *
 * @return today date with [this] pattern
 */
fun String.branotecTodayDate(): String {
    // Uses the current moment in the device's default time zone.
    val date = branotecGetCalendar().time
    return SimpleDateFormat(this, Locale.US).format(date)
}

/**
 * Get [this], pattern, and convert to string date.<br>
 * *Example 1*:<br>
 * - [this] = dd.MM.yy
 * - return = 12-18-18<br>
 * *Example 2*:<br>
 * - [this] = dd-MM-yyyy
 * - return = 12-18-2018<br>
 *
 * @return yesterday date with [this] pattern
 */
fun String.branotecYesterdayDate(): String {
    val cal = branotecGetCalendar()
    // Day arithmetic rolls across month and year boundaries, so the first of a month gives the
    // last day of the previous one.
    cal.add(Calendar.DAY_OF_MONTH, -1)
    return SimpleDateFormat(this, Locale.US).format(cal.time)
}

/**
 * Get [this], pattern, convert to string date and calculate how many days for future or past you need.<br>
 * *Example 1*:<br>
 * - [this] = dd-MM-yyyy
 * - [days] = -3
 * - return = 09-12-2018<br>
 * *Example 2*:<br>
 * - [this] = dd.MM.yy
 * - [days] = 3
 * - return = 12-12-18<br>
 *
 * @return today's date shifted by [days], with [this] pattern
 */
fun String.branotecGetPastOrFutureDateByDays(days: Int): String {
    val cal = branotecGetCalendar()
    cal.add(Calendar.DAY_OF_MONTH, days)
    return SimpleDateFormat(this, Locale.US).format(cal.time)
}

/**
 * Get [this], pattern, convert to string date and calculate how many months for future or past you need.<br>
 * *Example 1*:<br>
 * - [this] = dd-MM-yyyy
 * - [months] = 3
 * - return = 12-2019<br>
 * *Example 2*:<br>
 * - [this] = dd.MM.yy
 * - [months] = -3
 * - return = 09-18<br>
 *
 * @return today's date shifted by [months], with [this] pattern
 */
fun String.branotecGetPastOrFutureDateByMonths(months: Int): String {
    val cal = branotecGetCalendar()
    // Month arithmetic clamps the day, so 31 January plus one month gives the last day of
    // February.
    cal.add(Calendar.MONTH, months)
    return SimpleDateFormat(this, Locale.US).format(cal.time)
}

/**
 * Change the year from short format to long year. *example:*<Br>
 * - [yyYear] = "18" <br>
 * - returns = "2018" <br>
 *
 * @param yyYear the short year
 * @return year in format yyyy
 */
fun String.branotecGetYYYYyearFromYY(yyYear: String): String {
    // A two-digit year is placed within 80 years before and 20 years after now, so "18" becomes
    // "2018". Unparseable input throws ParseException.
    val inputDateFormat = SimpleDateFormat("yy", Locale.US)
    val date: Date = inputDateFormat.parse(yyYear)
    return SimpleDateFormat("yyyy", Locale.US).format(date)
}

/**
 * Extract year string (4 chars) from date format 'yyyyMMdd'. *example:*<br>
 * - [this] = "20180718" <br>
 * - returns = "2018" <br>
 *
 * @return year in format yyyy
 */
fun String.branotecGetYYYYyearFromYYYYMMDD(): String {
    val inputDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
    // Unparseable input throws ParseException.
    val date: Date = inputDateFormat.parse(this)
    return SimpleDateFormat("yyyy", Locale.US).format(date)
}

/**
 * Converting string date on format 'dd.MM.yy' to string with format 'yyyyMMdd'. *example:*<Br>
 * - [this] = "18.07.18" <br>
 * - returns = "20180718" <br>
 *
 * @return date in format yyyyMMdd
 */
fun String.branotecGetYYYYMMDDFromDDMMYYDate(): String {
    val yyDate = split(".")
    val nonEmptyString = (yyDate.size == 3)
    // Parts are reassembled in reverse: "18.07.18" splits to [18, 07, 18] and gives "2018" + "07"
    // + "18" = "20180718".
    return if(nonEmptyString) "${branotecGetYYYYyearFromYY(yyDate[2])}${yyDate[1]}${yyDate[0]}" else ""
}

/**
 * Extract year String from the dd.MM.yy format. *example:*<br>
 * - [this] = "20180718", [ddmmyyDate] = "18.07.18" <br>
 * - returns = "2018" <br>
 * @param ddmmyyDate date in format dd.MM.yy
 * @return year in format yyyy
 */
fun String.branotecGetYYYYFromYYYYMMDDDate(ddmmyyDate: String): String {
    val yyDate = ddmmyyDate.split(".")
    val nonEmptyString = (yyDate.size == 3)
    // Only the year part of ddmmyyDate is used: "18.07.18" gives "2018".
    return if(nonEmptyString) branotecGetYYYYyearFromYY(yyDate[2]) else ""
}

/**
 * Add days to given date according to given pattern
 *
 * @param outputFormatPattern date output pattern
 * @param futureOrPast no of days you want to add from, can be negative value
 * @return String
 */
fun String.branotecFutureOrPastDate(outputFormatPattern: String, futureOrPast: Int) = getDate(outputFormatPattern, futureOrPast, Calendar.DAY_OF_MONTH)

/**
 * Add months to given date according to given pattern
 *
 * @param outputFormatPattern date output pattern
 * @param futureOrPast no of month you want to add from, can be negative value
 * @return String
 */
fun String.branotecFutureOrPastDateInMonth(outputFormatPattern: String, futureOrPast: Int) = getDate(outputFormatPattern, futureOrPast, Calendar.MONTH)

/**
 * Get server time format and adding ':' to hour.<br>
 * for example:<br>
 * - [inputPattern] = 100000 <br>
 * - return = 10:00
 *
 * @param inputPattern the time need add ':'
 */
fun String.timeFormat(inputPattern: String): String {
    // Input of 5 or fewer characters gets a leading zero. The result is cut to HHmm before ':' is
    // inserted: "100000" gives "1000", then "10:00". "90000" gives "0900", then "09:00".
    var timeFormat = StringBuilder(if (inputPattern.length <= 5) "0$inputPattern" else inputPattern)
    timeFormat.setLength(4)
    timeFormat = timeFormat.insert(2, ':')
    return timeFormat.toString()
}

/**
 * The US locale fixes week rules and digits; the time zone stays the device default.
 */
fun branotecGetCalendar() = Calendar.getInstance(Locale.US)

/**
 * Calendar numbering: 1 is Sunday, 7 is Saturday.
 */
fun branotecGetDayOfWeekIndex() = branotecGetCalendar().get(Calendar.DAY_OF_WEEK)

/**
 * 24-hour clock, so 5 PM gives "17:05" style output.
 */
fun branotecGetCurrentHour() = SimpleDateFormat("HH:mm", Locale.US).format(branotecGetCalendar().time)

/**
 * Format given time location if length different from 6 (make sure it string size is 6) -
 * add to the beginning of the string '0' length times. *example:*<br>
 * - [this] = "90000", [length] = 6 <br>
 * - return = "090000" <br>
 *
 * @param length the expected length of new string
 * @return date string with fixed size
 */
fun String.branotecFormatTime(length: Int = 6): String {
    // Left-pads with zeros: "90000" with length 6 gives "090000". Input longer than length makes
    // repeat throw IllegalArgumentException.
    return if (this.length != length) "0".repeat(length - this.length) + this else this
}

/**
 * Convert current date/time to format "dd.MM.yyyy_HH.mm.ss" and append it to given string.<br>
 * *example:*<br>
 * - [this] = myDoc_<br>
 * - return = myDoc_30.11.2018_17.28.22<br>
 */
fun String.branotecTodayAsFilename(): String {
    val cal = branotecGetCalendar()
    val sdf = SimpleDateFormat("dd.MM.yyyy_HH.mm.ss", Locale.US)
    // Dots and an underscore replace characters such as ':' and '/' that cannot appear in file
    // names. The Long millis value is accepted by format.
    return this + sdf.format(cal.timeInMillis)
}

/**
 * Format given calander field to given date format:<br>
 *
 * @param outputFormatPattern date format
 * @param addTime the amount of time to add from teh calander object
 * @param calField calander field to add on
 */
private fun getDate(outputFormatPattern: String, addTime: Int, calField: Int): String {
    val calStart = branotecGetCalendar()
    // Any calField other than DAY_OF_MONTH is applied as MONTH.
    calStart.add(if(calField == Calendar.DAY_OF_MONTH)Calendar.DAY_OF_MONTH else Calendar.MONTH, addTime)
    return SimpleDateFormat(outputFormatPattern, Locale.US).format(calStart.time)
}
