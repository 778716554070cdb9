/*
 * Converts, parses and shifts date strings with SimpleDateFormat in Locale.US, and derives day
 * counts, four-digit years, month names and ages from them. Each helper builds its own formatter,
 * and the ones that need the current time take it from getCalendar. getDate adds a day or month
 * offset to that time and formats the result using its receiver as the pattern. Parse failures are
 * handled differently: dateFormat returns an empty string, parseToDate returns null, and several
 * other helpers let the ParseException propagate.
 */
package com.branotec.utils.extenssion

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

//format date or time
fun String.dateFormat(inputFormatPattern: String, outputFormatPattern: String): String {
    val locale = Locale.US
    // Any exception, whether from a malformed pattern or from text that does not parse, makes the
    // result an empty string.
    return try {
        val inputFormat = SimpleDateFormat(inputFormatPattern, locale)
        val outputFormat = SimpleDateFormat(outputFormatPattern, locale)

        // Parsing reads from the start of the text, and trailing characters after a match are
        // ignored.
        val date = inputFormat.parse(this)

        outputFormat.format(date)
    } catch (e: Exception) {
        ""
    }
}

/** The same formatting, called with the text as its first argument. */
@JvmName("dateFormatOf")
fun dateFormat(text: String, inputFormatPattern: String, outputFormatPattern: String): String =
    text.dateFormat(inputFormatPattern, outputFormatPattern)

//parse string to date
fun String.parseToDate(inputPattern: String): Date? {
    val sdf = SimpleDateFormat(inputPattern, Locale.US)
    var date: Date? = null
    // An unparseable receiver prints the stack trace and leaves date null.
    try {
        date = sdf.parse(this)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return date
}

fun String.getDaysBetweenTwoDates(inputPattern: String, endDate: String): Int {
    val sdf = SimpleDateFormat(inputPattern, Locale.US)
    // Both parses use UTC, so a daylight-saving change cannot shift the millisecond difference
    // between the two times.
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    val startTime = sdf.parse(this).time
    val endTime = sdf.parse(endDate).time
    // Integer division truncates toward zero. A difference of 47 hours gives 1, and an end before
    // the start gives a negative count.
    return ((endTime - startTime) / (1000 * 60 * 60 * 24)).toInt()
}

fun Date.formatToPattern(outputPattern: String): String =
    SimpleDateFormat(outputPattern, Locale.US).format(this)

// today date
fun String.todayDate(): String {
    // The receiver is the output pattern, not a date.
    val now = getCalendar().time
    return SimpleDateFormat(this, Locale.US).format(now)
}

/** Today's date in the given pattern, called with the pattern as its argument. */
@JvmName("todayDateIn")
fun todayDate(pattern: String): String = pattern.todayDate()

/**
 * The receiver is the output pattern. Negative amounts move into the past.
 */
fun String.getPastOrFutureDateByDays(days: Int): String = this.getDate(days, Calendar.DAY_OF_MONTH)

fun String.getPastOrFutureDateByMonths(months: Int) = this.getDate(months, Calendar.MONTH)

fun String.getYYYYyearFromYYFormat(yyYear: String): String {
    val locale = Locale.US
    // The receiver is unused. SimpleDateFormat places a two-digit year within 80 years before and
    // 20 years after the current time, so "99" becomes a 19xx year.
    val yearDate = SimpleDateFormat("yy", locale).parse(yyYear)
    return SimpleDateFormat("yyyy", locale).format(yearDate)
}

fun String.getYYYYyearFromYYYYMMDDFormat(): String {
    val locale = Locale.US
    val date = SimpleDateFormat("yyyyMMdd", locale).parse(this)
    return SimpleDateFormat("yyyy", locale).format(date)
}

/**
 * Expects "dd.MM.yy" text. Day and month are appended unpadded, so they must already be two digits
 * to yield eight characters. Any split other than three parts returns "".
 */
fun String.getYYYYMMDDFromDDMMYYDateFormat(): String {
    val dateArray = this.split(".")
    if (dateArray.size == 3) {
        val stringBuilder = StringBuilder()
        stringBuilder.append(this.getYYYYyearFromYYFormat(dateArray[2]))
        stringBuilder.append(dateArray[1])
        stringBuilder.append(dateArray[0])
        return stringBuilder.toString()
    }
    return ""
}

fun String.futureOrPastDate(days: Int): String = getDate(days, Calendar.DAY_OF_MONTH)

/**
 * This overload ignores its receiver and formats with outputFormatPattern.
 */
fun String.futureOrPastDate(outputFormatPattern: String, days: Int) =
    outputFormatPattern.getDate(days, Calendar.DAY_OF_MONTH)

fun String.futureOrPastDateInMonth(outputFormatPattern: String, months: Int) =
    outputFormatPattern.getDate(months, Calendar.MONTH)

// the receiver is the output pattern
private fun String.getDate(
    amount: Int,
    field: Int
): String {
    val calendar = getCalendar()
    // Any field other than DAY_OF_MONTH is treated as MONTH. Adding months clamps the day, so day
    // 31 becomes the last day of a shorter month.
    calendar.add(
        if (field == Calendar.DAY_OF_MONTH) Calendar.DAY_OF_MONTH
        else Calendar.MONTH, amount
    )
    val date = calendar.time
    return SimpleDateFormat(this, Locale.US).format(date)
}

/**
 * Returns a new Calendar on each call, set to the current time in the default time zone.
 */
fun getCalendar() = Calendar.getInstance(Locale.US)

/**
 * A new calendar at the current time on each read.
 */
val calendar: Calendar
    @JvmName("currentCalendar") get() = getCalendar()
/**
 * Returns 1 for Sunday through 7 for Saturday.
 */
fun getDayOfWeekIndex() = getCalendar().get(Calendar.DAY_OF_WEEK)

//format time 111 => 0111
fun String.formatTime(length: Int): String {
    // A receiver longer than length gives repeat a negative count, which throws
    // IllegalArgumentException.
    return if (this.length != length) {
        val timeFormat = StringBuilder()
        timeFormat.append("0".repeat(length - this.length)).append(this)
        timeFormat.toString()
    } else this
}

/**
 * The Long from timeInMillis is accepted because Format.format takes any Number as a time.
 */
fun String.todayAsFilename() = this + SimpleDateFormat(
    "dd.MM.yyyy_HH.mm.ss",
    Locale.US
).format(getCalendar().timeInMillis)

/** The same file name, called with the prefix as its argument. */
@JvmName("todayAsFilenameWith")
fun todayAsFilename(prefix: String) = prefix.todayAsFilename()

fun String.getShortedTextDateInHebrew(
    hebrewShortMonthsNames: List<String>,
    pattern: String
): String? {
    val month = this.extractMonthFromDateServerFormat(pattern)
    // "MM" text such as "03" becomes index 2 in the twelve-entry names list. A date that does not
    // parse returns null.
    if (!month.isNullOrBlank()) return hebrewShortMonthsNames.getOrNull(month.toInt() - 1).toString()
    return null
}

//extract date month from date
fun String.extractMonthFromDateServerFormat(pattern: String): String? =
    this.parseToDate(pattern)?.formatToPattern("MM")

fun String.extractDayFromDateServerFormat(format: String): String? =
    this.parseToDate(format)?.formatToPattern("dd")

/**
 * Shifts this date in the default time zone. Negative days move it backward.
 */
fun Date.getPastOrFutureDateByDays(days: Int, outputFormatPattern: String): String {
    val calendar = getCalendar()
    calendar.time = this
    calendar.add(Calendar.DAY_OF_MONTH, days)
    val date = calendar.time
    return SimpleDateFormat(outputFormatPattern, Locale.US).format(date)
}

fun getUserAge(gMonthOfDeathDate: String?, gMonthOfBirthDate: String?): Double {
    // A null or unparseable date becomes 0L, the epoch.
    val dateOfDeath: Long = if (gMonthOfDeathDate != null) {
        gMonthOfDeathDate.parseToDate("yyyyMMdd")?.time ?: 0L
    } else {
        0L
    }

    val dateOfBirth: Long = if (gMonthOfBirthDate != null) {
        gMonthOfBirthDate.parseToDate("yyyyMMdd")?.time ?: 0L
    } else {
        0L
    }

    // Completed years are counted on the calendar, so the anniversary day itself counts as a full
    // year.
    val death = getCalendar().apply { timeInMillis = dateOfDeath }
    val birth = getCalendar().apply { timeInMillis = dateOfBirth }
    var years = death.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
    birth.add(Calendar.YEAR, years)
    // Example: birth in June of year A and death in March of year A+10. Years starts at 10, birth
    // moved ten years lands after death, so the result is 9.
    if (birth.after(death)) years--
    return years.toDouble()
}
