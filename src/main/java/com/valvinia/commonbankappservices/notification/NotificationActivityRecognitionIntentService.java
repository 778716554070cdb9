/*
 * Records the user's current movement, taken from Google Play services activity-recognition
 * intents, in shared preferences. onHandleIntent runs on the IntentService worker thread and
 * extracts the result. It then writes two keys: USER_DETECTED_ACTION holds a label for the most
 * probable activity type, and USER_IS_WALKING holds a boolean flag. The public constants name
 * these keys so other code can read the stored values.
 */
package com.valvinia.commonbankappservices.notification;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.util.Collections;

import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

public class NotificationActivityRecognitionIntentService extends IntentService {

    /**
     * Preference key for a boolean that is false only when the last detected activity was
     * IN_VEHICLE, and true for every other type, including STILL and TILTING.
     */
    public static final String USER_IS_WALKING = "USER_IS_WALKING";
    /**
     * Preference key for a string label of the last detected type: one of IN_VEHICLE, ON_BICYCLE,
     * ON_FOOT, STILL or TILTING, or "default" for any other type such as UNKNOWN.
     */
    public static final String USER_DETECTED_ACTION = "USER_DETECTED_ACTION";

    public NotificationActivityRecognitionIntentService() {
        // IntentService uses this name for its worker thread.
        super("NotificationActivityRecognitionIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents without recognition data are ignored, so earlier preference values stay in
        // place.
        if (ActivityRecognitionResult.hasResult(intent)) {
            Log.d("intentService", "got new update!");
            ActivityRecognitionResult result = ActivityRecognitionResult
                    .extractResult(intent);
            // Both keys are written from the most probable activity of the result.
            for (DetectedActivity activity : Collections.singletonList(result.getMostProbableActivity())) {
                // The singleton list makes the loop body run exactly once, and each branch writes
                // both keys, so the stored pair always comes from the same update.
                switch (activity.getType()) {
                    case DetectedActivity.IN_VEHICLE:
                        PreferencesUtils.savePreferences(this, USER_DETECTED_ACTION, "IN_VEHICLE");
                        PreferencesUtils.savePreferences(this, USER_IS_WALKING, false);
                        break;
                    case DetectedActivity.ON_BICYCLE:
                        PreferencesUtils.savePreferences(this, USER_DETECTED_ACTION, "ON_BICYCLE");
                        PreferencesUtils.savePreferences(this, USER_IS_WALKING, true);
                        break;
                    case DetectedActivity.ON_FOOT:
                        PreferencesUtils.savePreferences(this, USER_DETECTED_ACTION, "ON_FOOT");
                        PreferencesUtils.savePreferences(this, USER_IS_WALKING, true);
                        break;
                    case DetectedActivity.STILL:
                        PreferencesUtils.savePreferences(this, USER_DETECTED_ACTION, "STILL");
                        PreferencesUtils.savePreferences(this, USER_IS_WALKING, true);
                        break;
                    case DetectedActivity.TILTING:
                        PreferencesUtils.savePreferences(this, USER_DETECTED_ACTION, "TILTING");
                        PreferencesUtils.savePreferences(this, USER_IS_WALKING, true);
                        break;
                    default:
                        PreferencesUtils.savePreferences(this, USER_DETECTED_ACTION, "default");
                        PreferencesUtils.savePreferences(this, USER_IS_WALKING, true);
                        break;
                }
            }
        }
    }
}
