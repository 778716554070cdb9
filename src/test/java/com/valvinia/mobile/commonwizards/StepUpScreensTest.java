package com.valvinia.mobile.commonwizards;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The step-up check before a sensitive wizard open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class StepUpScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.login();
    }

    @After
    public void tearDown() {
        UserSessionData.getInstance().setLoggedIn(false);
        AppStatics.clear();
    }

    @Test
    public void stepUpActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(StepUpActivity.class);
    }

    @Test
    public void smsCodeRequestWithoutTheServersAutoSmsTextsAsksForThePermission() throws Exception {
        // The stand-in's static data has no otpAutoSms block.
        StepUpActivity activity = OldScreens.startShowing(StepUpActivity.class);
        activity.onSmsRequested();
        assertArrayEquals(new String[]{Manifest.permission.RECEIVE_SMS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
