package com.branotec.bl.features.flows.fingerPrintRegistration;

import static org.junit.Assert.assertEquals;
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

/**
 * The fingerprint registration intro, as the app's intro opens it before login: its start button goes on
 * to the registration flow (marked as before login) and closes the intro.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerPrintRegistrationIntroActivityTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void startOpensTheFlowBeforeLogin() {
        ActivityController<FingerPrintRegistrationIntroActivity> controller =
                Robolectric.buildActivity(FingerPrintRegistrationIntroActivity.class).setup();
        controller.get().findViewById(R.id.FingerPrintRegistrationIntro_BTN_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FingerPrintRegistrationFlowActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(FingerPrintRegistrationFlowActivity.Companion.getMIsBeforeLogin());
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
