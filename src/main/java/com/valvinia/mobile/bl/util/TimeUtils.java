package com.valvinia.mobile.bl.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Time checks of the location notifications and the banker's messages: whether a time frame has passed since a
 * moment, whether one date is later than another, whether it is night, and times written for the logs.
 */
public class TimeUtils {

	/** Night runs from 22:00 to 06:00. */
	private static final int NIGHT_STARTS = 22;
	private static final int NIGHT_ENDS = 6;

	/** Whether at least the given amount of time has passed since the moment (milliseconds). */
	public static boolean isTimeFramePass(long sinceMillis, Long amount, TimeUnit unit) {
		return System.currentTimeMillis() - sinceMillis >= unit.toMillis(amount == null ? 0 : amount);
	}

	/** Whether at least the given amount of time has passed since the date written in the format; an unreadable date counts as passed. */
	public static boolean isTimeFramePass(String date, String format, long amount, TimeUnit unit) {
		Date since = parse(date, format);
		return since == null || isTimeFramePass(since.getTime(), amount, unit);
	}

	/** Whether the date is later than the last one (both in the format); with no last date, it is. */
	public static boolean isTimePass(String date, String lastDate, String format) {
		Date current = parse(date, format);
		Date last = parse(lastDate, format);
		if (current == null) {
			return false;
		}
		return last == null || current.after(last);
	}

	public static boolean isNight() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return hour >= NIGHT_STARTS || hour < NIGHT_ENDS;
	}

	/** A span of time as hours, minutes and seconds (H:mm:ss). */
	public static String getTimeDiffString(long millis) {
		long seconds = TimeUnit.MILLISECONDS.toSeconds(Math.abs(millis));
		return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}

	/** A moment (milliseconds) as dd/MM/yyyy HH:mm:ss. */
	public static String getFormattedTime(long millis) {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date(millis));
	}

	private static Date parse(String date, String format) {
		if (date == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(format, Locale.US).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
}
