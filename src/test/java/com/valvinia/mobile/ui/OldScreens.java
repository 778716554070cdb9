package com.valvinia.mobile.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.robolectric.Robolectric;

/**
 * Starts one of the older layer's screens under the app (BankApp, its static data loaded by the caller) and checks
 * that it shows its layout.
 */
public final class OldScreens {

    private OldScreens() {
    }

    public static <T extends Activity> T startShowing(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(screen.getSimpleName() + " shows no layout", content != null && content.getChildCount() > 0);
        assertFalse(screen.getSimpleName() + " closed itself", activity.isFinishing());
        return activity;
    }
}
