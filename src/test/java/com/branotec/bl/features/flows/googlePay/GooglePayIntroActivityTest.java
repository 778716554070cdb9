package com.branotec.bl.features.flows.googlePay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Google Pay intro: with Google Pay not installed, its join button opens the app's store page. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayIntroActivityTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void joinOpensTheStorePageWhenNotInstalled() {
        ActivityController<GooglePayIntroActivity> controller =
                Robolectric.buildActivity(GooglePayIntroActivity.class).setup();
        controller.get().findViewById(R.id.googlepay_buttons_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertTrue(String.valueOf(started), started.getDataString().startsWith("market://details?id="));
        controller.destroy();
    }
}
