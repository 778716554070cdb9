/*
 * Builds one notification configuration from key/value params supplied by the server. For each key
 * it falls back to the value stored in the app's default SharedPreferences, then to a hard-coded
 * default. The constructor flattens the params into a map, reads the enabled flag from
 * preferences, then runs init and parseParams, which fill each field through getValueForKey.
 * saveParams writes the fields back under the same keys and types, which is what the fallback
 * reads for keys the server leaves out. confName is not part of any preference key, so every
 * instance shares the same entries.
 */
package com.valvinia.mobile.bl.entities.locationbasednotifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valvinia.mobile.bl.entities.locationbasednotifications.parameters.NotificationParam;
import com.valvinia.mobile.bl.util.CrittercismManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationConfig {

    private static final String YES = "yes";
    /**
     * NO_TIME is the default for all seven time-window fields when neither the server nor the
     * preferences supply a String.
     */
    private static final String NO_TIME = "00:00";
    /**
     * Each key string serves both the server params and the preference file, so renaming one
     * leaves values already saved under the old key unread.
     */
    private static final String KEY_WARNING_DURATION_MILLIS = "Warning_durationMillis";
    private static final String KEY_SERVER_RANDOM = "serverRandom";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_MAX_MESSAGES_PER_DAY = "maxMessagesPerDay";
    private static final String KEY_TIME_BETWEEN_MESSAGES = "timeBetweenMessages";
    private static final String KEY_TIME_BETWEEN_BUSINESS_MSG = "timeBetweenBusinessMsg";
    private static final String KEY_MAX_SPEED = "maxSpeed";
    private static final String KEY_VALID_TO_TIME_EVE_HOLLIDAY = "validToTime_EveHoliday";
    private static final String KEY_VALID_FROM_TIME_EVE_HOLLIDAY = "validFromTime_EveHoliday";
    private static final String KEY_VALID_TO_TIME_FRIDAY = "validToTime_Friday";
    private static final String KEY_VALID_FROM_TIME_FRIDAY = "validFromTime_Friday";
    private static final String KEY_VALID_TO_TIME_BUSINESS = "validToTime_bisnes";
    private static final String KEY_VALID_FROM_TIME_BUSINESS = "validFromTime_bisnes";
    private static final String KEY_VALID_FROM_TIME_HOLLIDAY = "validFromTime_holiday";
    private static final String KEY_RADIUS_IN_METERS = "radiusInMeters";
    private static final String KEY_GENERAL_CLOSED = "general_closed";
    /**
     * KEY_ENABLED is read only from preferences, and a server param with this key is ignored
     * because parseParams never looks it up.
     */
    private static final String KEY_ENABLED = "USER_AGREED_TO_GET_NOTIFICATION2";
    private final String confName;
    private boolean generalClosed;
    /**
     * Each boxed field has the same class as its default in parseParams, and getValueForKey never
     * returns another class, which keeps the casts there from throwing.
     */
    private Integer radiusInMeters;
    private String validFromTimeHolliday;
    private String validFromTimeBusiness;
    private String validToTimeBusiness;
    private String validFromTimeFriday;
    private String validToTimeFriday;
    private String validFromTimeEveHolliday;
    private String validToTimeEveHolliday;
    private Integer maxSpeed;
    private Long timeBetweenBusinessMsg;
    private Long timeBetweenMessages;
    private Integer maxMessagesPerDay;
    private Long serverRandom;
    private String message;
    private Integer warningDurationMillis;

    private boolean mEnabled;

    /**
     * Because init and parseParams are protected and run inside this constructor, a subclass
     * override of either one runs before the subclass's own field initializers.
     */
    public NotificationConfig(Context context, final String confName, final List<? extends NotificationParam> params) {
        this.confName = confName;

        final Map<String, Object> mappedParams = new HashMap<>();
        // A null params list gives an empty map, so every field falls back to preferences or to
        // its default.
        if (params != null) {
            // When keys repeat, the later param wins, since each put replaces the earlier mapping.
            for (NotificationParam p : params) {
                mappedParams.put(p.getKey(), p.getValue());
            }
        }


        mEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_ENABLED, false);

        init(context);
        parseParams(context, mappedParams);
    }

    protected void init(Context context) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        mEnabled = pref.getBoolean(KEY_ENABLED, false);
    }

    protected void parseParams(Context context, final Map<String, Object> params) {
        // Only the exact String "yes" sets the flag; any other value, case or type yields false.
        // Without a server value, the Boolean written by saveParams is read instead.
        generalClosed = params.get(KEY_GENERAL_CLOSED) != null
                ? YES.equals(getValueForKey(context, params, KEY_GENERAL_CLOSED, "no"))
                : (Boolean) getValueForKey(context, params, KEY_GENERAL_CLOSED, Boolean.FALSE);
        // For example, a server value "250" for radiusInMeters parses to Integer 250, and an
        // Integer 250 is taken as it is. A value of "abc" logs the exception and keeps 0, not any
        // saved value.
        radiusInMeters = (Integer) getValueForKey(context, params, KEY_RADIUS_IN_METERS, 0);
        validFromTimeHolliday = (String) getValueForKey(context, params, KEY_VALID_FROM_TIME_HOLLIDAY, NO_TIME);
        validFromTimeBusiness = (String) getValueForKey(context, params, KEY_VALID_FROM_TIME_BUSINESS, NO_TIME);
        validToTimeBusiness = (String) getValueForKey(context, params, KEY_VALID_TO_TIME_BUSINESS, NO_TIME);
        validFromTimeFriday = (String) getValueForKey(context, params, KEY_VALID_FROM_TIME_FRIDAY, NO_TIME);
        validToTimeFriday = (String) getValueForKey(context, params, KEY_VALID_TO_TIME_FRIDAY, NO_TIME);
        validFromTimeEveHolliday = (String) getValueForKey(context, params, KEY_VALID_FROM_TIME_EVE_HOLLIDAY, NO_TIME);
        validToTimeEveHolliday = (String) getValueForKey(context, params, KEY_VALID_TO_TIME_EVE_HOLLIDAY, NO_TIME);
        maxSpeed = (Integer) getValueForKey(context, params, KEY_MAX_SPEED, 0);
        // Long fields accept only a Long or a numeric String. An Integer 10 from the server
        // differs in class from 3L and is dropped, leaving 3L, while "10" parses to 10L.
        timeBetweenBusinessMsg = (Long) getValueForKey(context, params, KEY_TIME_BETWEEN_BUSINESS_MSG, 3L);
        timeBetweenMessages = (Long) getValueForKey(context, params, KEY_TIME_BETWEEN_MESSAGES, 2L);
        maxMessagesPerDay = (Integer) getValueForKey(context, params, KEY_MAX_MESSAGES_PER_DAY, 5);
        serverRandom = (Long) getValueForKey(context, params, KEY_SERVER_RANDOM, 0L);
        // String fields take only String values, so a non-String server value for message, such as
        // a number, is dropped and "" is used.
        message = (String) getValueForKey(context, params, KEY_MESSAGE, "");
        warningDurationMillis = (Integer) getValueForKey(context, params, KEY_WARNING_DURATION_MILLIS, 0);

    }

    /**
     * saveParams unboxes every Integer and Long field, so parseParams must have run first, and
     * parseParams never leaves one of them null.
     */
    protected void saveParams(Context context) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_GENERAL_CLOSED, generalClosed);
        editor.putInt(KEY_RADIUS_IN_METERS, radiusInMeters);
        editor.putString(KEY_VALID_FROM_TIME_HOLLIDAY, validFromTimeHolliday);
        editor.putString(KEY_VALID_FROM_TIME_BUSINESS, validFromTimeBusiness);
        editor.putString(KEY_VALID_TO_TIME_BUSINESS, validToTimeBusiness);
        editor.putString(KEY_VALID_FROM_TIME_FRIDAY, validFromTimeFriday);
        editor.putString(KEY_VALID_TO_TIME_FRIDAY, validToTimeFriday);
        editor.putString(KEY_VALID_FROM_TIME_EVE_HOLLIDAY, validFromTimeEveHolliday);
        editor.putString(KEY_VALID_TO_TIME_EVE_HOLLIDAY, validToTimeEveHolliday);
        editor.putInt(KEY_MAX_SPEED, maxSpeed);
        editor.putLong(KEY_TIME_BETWEEN_BUSINESS_MSG, timeBetweenBusinessMsg);
        editor.putLong(KEY_TIME_BETWEEN_MESSAGES, timeBetweenMessages);
        editor.putInt(KEY_MAX_MESSAGES_PER_DAY, maxMessagesPerDay);
        editor.putLong(KEY_SERVER_RANDOM, serverRandom);
        editor.putString(KEY_MESSAGE, message);
        editor.putInt(KEY_WARNING_DURATION_MILLIS, warningDurationMillis);
        editor.commit();
    }

    public String getConfName() {
        return confName;
    }

    /**
     * getValueForKey returns the server value when its class equals def's class, parses a String
     * into an Integer or a Long when def is one of those, and otherwise keeps def. A null def
     * always yields null, and the preference file is read only when the key is absent from the
     * map.
     */
    protected Object getValueForKey(Context context, final Map<String, Object> map, String key, Object def) {
        final Object value = map.get(key);
        Object result = def;

        if (def != null) {
            if (value != null) {

                // The class check is exact, so an Integer never replaces a Long default and a
                // Boolean never replaces a String default.
                if (value.getClass().equals(def.getClass()))
                    result = value;
                else if ((def instanceof Integer) && (value instanceof String)) {
                    try {
                        result = Integer.parseInt((String) value);
                    } catch (Exception e) {
                        // A parse failure is logged and def is kept, and the saved preference
                        // value is not used in this branch.
                        CrittercismManager.logException(e);
                    }
                } else if ((def instanceof Long) && (value instanceof String)) {
                    try {
                        result = Long.parseLong((String) value);
                    } catch (Exception e) {
                        CrittercismManager.logException(e);
                    }
                }
            } else {

                // With no server value, this reads the default preferences and
                // keeps the stored entry only if its class matches def's.
                final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

                // Any exception thrown while reading preferences is swallowed and def is kept.
                try {
                    final Object localValue = pref.getAll().get(key);
                    // For example, a stored Long 8 for maxMessagesPerDay, whose default is Integer
                    // 5, fails the class check, so 5 is returned.
                    if (localValue != null && localValue.getClass().equals(def.getClass()))
                        result = localValue;
                } catch (Exception ignored) {
                    // do nothing
                }

            }
        }

        return result;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public boolean isGeneralClosed() {
        return generalClosed;
    }

    public Integer getRadiusInMeters() {
        return radiusInMeters;
    }

    public String getValidFromTimeHolliday() {
        return validFromTimeHolliday;
    }

    public String getValidFromTimeBusiness() {
        return validFromTimeBusiness;
    }

    public String getValidToTimeBusiness() {
        return validToTimeBusiness;
    }

    public String getValidFromTimeFriday() {
        return validFromTimeFriday;
    }

    public String getValidToTimeFriday() {
        return validToTimeFriday;
    }

    public String getValidFromTimeEveHolliday() {
        return validFromTimeEveHolliday;
    }

    public String getValidToTimeEveHolliday() {
        return validToTimeEveHolliday;
    }

    public Integer getMaxSpeed() {
        return maxSpeed;
    }

    public Long getTimeBetweenBusinessMsg() {
        return timeBetweenBusinessMsg;
    }

    public Long getTimeBetweenMessages() {
        return timeBetweenMessages;
    }

    public Integer getMaxMessagesPerDay() {
        return maxMessagesPerDay;
    }

    public Long getServerRandom() {
        return serverRandom;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns 0 when the server sent neither an Integer nor a numeric String and the preferences
     * held no Integer.
     */
    public Integer getWarningDurationMillis() {
        return warningDurationMillis;
    }
}
