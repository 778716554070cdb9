package com.valvinia.mobile.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.staticdata.AccessibilityStaticDataObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts one of the older layer's screens under the app (BankApp, its static data loaded by the caller) and checks
 * that it shows its layout. The older layer's own static data (its accessibility texts) is mapped from JSON as its
 * static-data task maps the server's answer.
 */
public final class OldScreens {

    private OldScreens() {
    }

    public static <T extends Activity> T startShowing(Class<T> screen) throws Exception {
        return startShowing(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Starts the screen with the intent (the extras) its caller gives. */
    public static <T extends Activity> T startShowing(Class<T> screen, Intent intent) throws Exception {
        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        UserSessionData.getInstance().getStaticDataObject().setAccessibilityData(
                mapper.readValue("{\"accessibilityStrings\":{}}", AccessibilityStaticDataObject.class));
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(screen.getSimpleName() + " shows no layout", content != null && content.getChildCount() > 0);
        assertFalse(screen.getSimpleName() + " closed itself", activity.isFinishing());
        return activity;
    }

    /** Whether a text view of the screen shows the given text (within its text). */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && String.valueOf(((TextView) view).getText()).contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
