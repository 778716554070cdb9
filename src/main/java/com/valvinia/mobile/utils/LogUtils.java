/*
 * Passes messages to android.util.Log only when two static switches agree: a minimum level and an
 * on/off flag. The flag starts false, so nothing is printed until initialize or setShowLog(true)
 * runs. After initialize(true) the level is DEBUG, and v still prints nothing, because VERBOSE
 * ranks below DEBUG.
 */
package com.valvinia.mobile.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

	private static int LEVEL = Log.ERROR;

	private static boolean showLogs = false;

	/**
	 * Should be called in application startup, to indicate if the application
	 * is for development or production.
	 * 
	 * @param showLogs
	 *            which indicates that this is a development application.
	 */
	public static void initialize( boolean showLogs) {
		if (showLogs) {
			LogUtils.setLevelOfLog(Log.DEBUG);
			LogUtils.setShowLog(true);
		} else {
			LogUtils.setLevelOfLog(Log.ERROR);
			LogUtils.setShowLog(false);
		}
	}

	public static void v(String tag, String msg) {
		if (LEVEL <= Log.VERBOSE && showLogs) {
			Log.v(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (LEVEL <= Log.WARN && showLogs) {
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable t) {
		if (LEVEL <= Log.ERROR && showLogs) {
			Log.e(tag, msg, t);
		}
	}

	public static void e(String tag, String msg) {
		if (LEVEL <= Log.ERROR && showLogs) {
			Log.e(tag, msg);
		}
	}

	public static void d(String tag, String msg, Throwable t) {
		if (LEVEL <= Log.DEBUG && showLogs) {
			Log.d(tag, msg, t);
		}
	}

	public static void d(String tag, String msg) {
		if (LEVEL <= Log.DEBUG && showLogs) {
		    // Unlike the other methods, this one also drops a null or empty message.
		    if (!TextUtils.isEmpty(msg)) {
                Log.d(tag, msg);
            }
		}
	}

	/**
	 * Any int is accepted. A value above ERROR silences every method here, since each one compares
	 * LEVEL with its own priority.
	 */
	public static void setLevelOfLog(int LEVEL) {
		LogUtils.LEVEL = LEVEL;
	}

	public static void setShowLog(boolean showLogs) {
		LogUtils.showLogs = showLogs;
	}
	
	public static boolean getShowLogs(){
		return showLogs;
	}
}
