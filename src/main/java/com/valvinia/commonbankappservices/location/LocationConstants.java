/*
 * Shared keys, thresholds, intervals and default values for the location and notification code;
 * the DEFAULT_ strings are the fallbacks NotificationConfigItem parses when no value is stored.
 */
package com.valvinia.commonbankappservices.location;

public class LocationConstants {
	public static final String LOCATION_OBJECT = "location";
	public static final String USE_SAVED_LOCATION_OBJECT = "used_saved_location_data";
	public static final String LAST_LOCATION_LATITUDE = "last_latitude";
	public static final String LAST_LOCATION_LONGITUDE = "last_longitude";
	public static final String LAST_LOCATION_ACCURACY = "last_accuracy";
	public static final String LAST_UPDATE_TIME = "last_update_time";
	public static final String LAST_TIME_NOTIFICATION_SHOWN = "last_time_shown_notification";
	public static final String LAST_ACTIVITY_DETECTED_IS_WALKING = "last_activity_detected_is_walking";
	public static final String LAST_ACTIVITY_CONFIDENCE = "last_activity_confidence";
	public static final String LOCATION_SERVICE_WAKEUP_TIME = "location_service_wakeup_time";

	public static final float THRESHOLD_DISTANCE_METERS = 50f;
	public static final int CONFIDENCE_THRESHOLD = 60;

	/**
	 * Times are in milliseconds: MINUTE is 1000 * 60 = 60000, so the 30-minute interval is 1800000
	 * and the 15-minute ones are 900000; these products are computed once at class load, so
	 * reassigning MINUTE later does not change them.
	 */
	public static long MINUTE = 1000 * 60;
	public static long LOCATION_UPDATE_INTERVAL = MINUTE * 30;
	public static long FAST_LOCATION_UPDATE_INTERVAL = MINUTE * 15;
	public static long ACTIVITY_DETECTION_UPDATE_INTERVAL = MINUTE * 15;

	public static final int ACCURACY_BEST = 15;

	// balanced power accuracy
	public static int LocationRequestPriority = 102;

	public static final String DATE_FORMAT = "dd/MM/yyyy";

	public static final String APPLICATION_RANGE = "application_range";

	/**
	 * Kept as strings because NotificationConfigItem passes them as getString defaults and parses
	 * the result with Integer.valueOf or Float.valueOf, so each must stay a valid number.
	 */
	public final static String DEFAULT_SERVER_RANDOM = "0";
	public final static String DEFAULT_DAYS_BETWEEN_BIZ_MSG = "3";
	public final static String DEFAULT_HOURS_BETWEEN_MSGS = "2";
	public final static String DEFAULT_MAX_MSGS_PER_DAY = "5";

}
