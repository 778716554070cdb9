/*
 * Converts date text between formats and computes payment dates on "dd.MM.yy" text; the class
 * keeps no state, so its methods can be called in any order. Where "dd.MM.yy" parsing yields null,
 * the month and payment-date methods fall back to the current date, while
 * getPassedMonthsBetweenDates returns null. The payment-date methods set a chosen day of the month
 * and then step forward by whole months.
 */
package com.dravevex.utills

import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.parseToDate
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.math.abs

@Suppress("MemberVisibilityCanBePrivate")
class CreditTimeUtils {

	companion object {
		const val MIN_DAYS_UNTIL_FIRST_PAYMENT = 30
		/**
		 * Dividing a Long millisecond difference by this gives whole days, rounded down.
		 */
		const val MILLIS_IN_DAY = 86_400_000
	}

	@Suppress("SameParameterValue")
	fun convertDateToInt(stringDate: String, originalFormat: String, targetFormat: String): Int {
		var date: Date? = null
		// Locale.US keeps month names and digits independent of the device locale.
		val formatOne = SimpleDateFormat(originalFormat, Locale.US)
		val formatTwo = SimpleDateFormat(targetFormat, Locale.US)
		try {
			date = formatOne.parse(stringDate)
		} catch (ex: ParseException) {
			ex.printStackTrace()
		}
		// The target format must produce only digits, e.g. "yyyyMMdd", or parseInt throws. Text that
		// does not parse gives 0, the same as no date.
		return if (date != null) Integer.parseInt(formatTwo.format(date)) else 0
	}

	fun convertDateFormat(stringDate: String?, originalFormat: String, targetFormat: String): String {
		var returnDate = ""
		// A null, the literal text "null" or text that does not parse gives an empty string.
		if (stringDate != null && !stringDate.equals("null")) {
			val formatOne = SimpleDateFormat(originalFormat, Locale.US)
			val formatTwo = SimpleDateFormat(targetFormat, Locale.US)
			var date: Date? = null
			try {
				date = formatOne.parse(stringDate)
			} catch (ex: ParseException) {
				ex.printStackTrace()
			}
			if (date != null) {
				returnDate = formatTwo.format(date).toString()
			}
		}
		return returnDate
	}

	/**
	 * Calendar.add keeps the day in range: a 31st of January plus one month gives the last day of
	 * February.
	 */
	fun addMonthToStringDate(stringDate: String): String {
		val calendar = Calendar.getInstance()
		calendar.time = stringDate.parseToDate("dd.MM.yy") ?: Date()
		calendar.add(Calendar.MONTH, 1)
		return calendar.time.formatToPattern("dd.MM.yy")
	}

	fun addMonthsToStringDate(stringDate: String, months: Int): String {
		val calendar = Calendar.getInstance()
		calendar.time = stringDate.parseToDate("dd.MM.yy") ?: Date()
		calendar.add(Calendar.MONTH, months)
		return calendar.time.formatToPattern("dd.MM.yy")
	}

	fun getMinimumDateAfterSelectedDayWithMinimum(stringMinDate: String, daySelected: String): Pair<String, Int> {
		val calendar = Calendar.getInstance()
		calendar.time = stringMinDate.parseToDate("dd.MM.yy") ?: Date()
		var acctionIndication = 0
		// A day past the month's end rolls forward under the default lenient Calendar, e.g. 31 in
		// a 30-day month gives the 1st of the next month; non-numeric text throws
		// NumberFormatException.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), daySelected.toInt())
		calendar.add(Calendar.MONTH, 1)

		val diff = abs(calendar.timeInMillis - System.currentTimeMillis())
		// E.g. a result 20.5 days away gives 20 whole days, under 30, so one more month is added
		// and 1 is returned beside the date.
		if (diff / MILLIS_IN_DAY < MIN_DAYS_UNTIL_FIRST_PAYMENT) {
			calendar.add(Calendar.MONTH, 1)
			acctionIndication = 1
		}

		return Pair(calendar.time.formatToPattern("dd.MM.yy"), acctionIndication)
	}

	/**
	 * Gives the first daySelected on or after the minimum date: for a minimum on the 15th, day 10
	 * gives the 10th of the next month and day 20 the 20th of the same month.
	 */
	fun getMinimumDateAfterSelectedDay(stringMinDate: String, daySelected: String): String {
		val calendar = Calendar.getInstance()
		val date = stringMinDate.parseToDate("dd.MM.yy") ?: Date()
		calendar.time = date
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), daySelected.toInt())
		if (calendar.time.time < date.time) {
			calendar.add(Calendar.MONTH, 1)
		}
		return calendar.time.formatToPattern("dd.MM.yy")
	}

	fun getPassedMonthsBetweenDates(from: String, to: String, format: String = "dd.MM.yy"): Int? {
		val startDate = from.parseToDate(format)
		val endDate = to.parseToDate(format)
		if (startDate != null && endDate != null) {
			val startCalendar = GregorianCalendar()
			startCalendar.time = startDate
			val endCalendar = GregorianCalendar()
			endCalendar.time = endDate
			// Ignores days: any day in March to any day in February of the next year gives 1 - 2 +
			// 12 = 11.
			val diffMonth = endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH)
			return diffMonth + (endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR)) * 12
		}
		return null
	}

}
