package com.valvinia.mobile.ui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show them and the server takes them: reformatting between patterns,
 * today's date in a pattern, and day arithmetic.
 */
public class DateUtils {

	/** The pattern in which the screens show a date. */
	public static final String DEFAULT_FORMAT = "dd/MM/yyyy";

	/** The date in the given pattern. */
	public static String formatDate(Date date, String toPattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(toPattern, Locale.US).format(date);
	}

	/** A date shown as dd/MM/yyyy, written in the given pattern. */
	public static String formatDate(String date, String toPattern) {
		return formatDate(date, DEFAULT_FORMAT, toPattern);
	}

	/**
	 * A date written in fromPattern, written again in toPattern; a text that does not parse gives
	 * an empty string.
	 */
	public static String formatDate(String date, String fromPattern, String toPattern) {
		if (date == null || date.length() == 0) {
			return "";
		}
		try {
			SimpleDateFormat from = new SimpleDateFormat(fromPattern, Locale.US);
			from.setLenient(false);
			return formatDate(from.parse(date), toPattern);
		} catch (ParseException e) {
			return "";
		}
	}

	/** Now in the given pattern. */
	public static String getCurrentDate(String pattern) {
		return formatDate(new Date(), pattern);
	}

	/** The date moved by the given number of days (back when negative). */
	public static Date addDays(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_YEAR, days);
		return calendar.getTime();
	}

	/**
	 * Whether the time of day current (HH:mm:ss) lies from start to end, both included; a time not
	 * in that form throws ParseException (the launcher's welcome message catches it).
	 */
	public static boolean isTimeBetweenTwoTimes(String start, String end, String current) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.US);
		Date from = format.parse(start);
		Date to = format.parse(end);
		Date now = format.parse(current);
		return !now.before(from) && !now.after(to);
	}
}
