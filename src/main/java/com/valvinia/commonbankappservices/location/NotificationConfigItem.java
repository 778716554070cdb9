/*
 * Holds notification throttling settings: spacing between messages, a daily cap, a server value
 * and a message text. The array constructor validates server-sent key/value pairs and saves the
 * accepted ones through PreferencesUtils. Both constructors then call init, which loads every
 * field from the default shared preferences, with numeric fallbacks from LocationConstants. The
 * getters return what init loaded, so an instance does not see later preference changes.
 */
package com.valvinia.commonbankappservices.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.valvinia.mobile.bl.entities.NotificationsParamItem;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;

public class NotificationConfigItem {

	/**
	 * Key for "Notification enabled" sharedPref params
	 */
	private static final String KEY_ENABLED = "notification_enabled";
	private static final String KEY_TIME_BETWEEN_BIZ_MSG = "timeBetweenBusinessMsg";
	private static final String KEY_TIME_BETWEEN_MSGS = "timeBetweenMessages";
	private static final String KEY_MAX_MSGS_PER_DAY = "maxMessagesPerDay";
	private static final String KEY_SERVER_RANDOM = "serverRandom";
	private static final String KEY_MSG = "message";
	private static final String KEY_GENERAL_CLOSE = "general_closed";
	private static final String VALUE_NO = "no";

	private final Context mContext;
	private boolean mEnabled;
	private int mDaysBetweenBusinessMessages;
	private float mHoursBetweenMessages;
	private float mMaxMessagesPerDay;
	private float mServerRange;
	private String mMessage;

	public NotificationConfigItem(Context ctx) {
		mContext = ctx;
		init(mContext);
	}

	/**
	 * Unknown keys are skipped, and a value that fails validation leaves whatever was stored
	 * before; the array must not be null because the for-each loop dereferences it, and an empty
	 * array saves nothing.
	 */
	public NotificationConfigItem(Context ctx, NotificationsParamItem[] arrNotificationParam) {
		mContext = ctx;

		for (NotificationsParamItem item : arrNotificationParam) {
			String key = item.getKey();
			String value = item.getValue();
			// mEnabled starts false and is never reset in the loop, so only the exact value "no"
			// turns it on; null or any other value saves false, and once a "no" is seen, later
			// duplicate general_closed entries still save true.
			if (KEY_GENERAL_CLOSE.equals(key)) {
				if (VALUE_NO.equals(value))
					mEnabled = true;
				PreferencesUtils.savePreferences(ctx, KEY_ENABLED, mEnabled);
			} else if (KEY_TIME_BETWEEN_BIZ_MSG.equals(key)) {
				// Days must parse as an int: "3" is saved but "2.5" is rejected, while hours and
				// the daily maximum below also accept decimals such as "1.5".
				if (isNumber(value, true))
					PreferencesUtils.savePreferences(ctx, KEY_TIME_BETWEEN_BIZ_MSG, value);
			} else if (KEY_TIME_BETWEEN_MSGS.equals(key)) {
				if (isNumber(value, false))
					PreferencesUtils.savePreferences(ctx, KEY_TIME_BETWEEN_MSGS, value);
			} else if (KEY_MAX_MSGS_PER_DAY.equals(key)) {
				if (isNumber(value, false))
					PreferencesUtils.savePreferences(ctx, KEY_MAX_MSGS_PER_DAY, value);
			} else if (KEY_SERVER_RANDOM.equals(key)) {
				// Only a non-empty all-digit string is saved, so "-1" and "1.5" are dropped.
				if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value))
					PreferencesUtils.savePreferences(ctx, KEY_SERVER_RANDOM, value);
			} else if (KEY_MSG.equals(key)) {
				PreferencesUtils.savePreferences(ctx, KEY_MSG, value);
			}
		}
		init(mContext);
	}

	/**
	 * Parses only to test the format; null, and any string the chosen parser rejects such as "",
	 * gives false.
	 */
	private static boolean isNumber(String value, boolean whole) {
		if (value == null)
			return false;
		try {
			if (whole)
				Integer.valueOf(value);
			else
				Float.valueOf(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private void init(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		mEnabled = prefs.getBoolean(KEY_ENABLED, false);
		// Each absent key falls back to its default, giving 3 days, 2.0 hours, 5.0 messages and
		// 0.0 when nothing is stored; mMessage stays null without a stored message.
		mDaysBetweenBusinessMessages = Integer.valueOf(prefs.getString(KEY_TIME_BETWEEN_BIZ_MSG, LocationConstants.DEFAULT_DAYS_BETWEEN_BIZ_MSG));
		mHoursBetweenMessages = Float.valueOf(prefs.getString(KEY_TIME_BETWEEN_MSGS, LocationConstants.DEFAULT_HOURS_BETWEEN_MSGS));
		mMaxMessagesPerDay = Float.valueOf(prefs.getString(KEY_MAX_MSGS_PER_DAY, LocationConstants.DEFAULT_MAX_MSGS_PER_DAY));
		mServerRange = Float.valueOf(prefs.getString(KEY_SERVER_RANDOM, LocationConstants.DEFAULT_SERVER_RANDOM));
		mMessage = prefs.getString(KEY_MSG, null);

	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public int getDaysBetweenBusinessMessages() {
		return mDaysBetweenBusinessMessages;
	}

	public float getHoursBetweenMessages() {
		return mHoursBetweenMessages;
	}

	public float getMaxMessagesPerDay() {
		return mMaxMessagesPerDay;
	}

	public float getServerRange() {
		return mServerRange;
	}

	public String getMessage() {
		return mMessage;
	}
}
