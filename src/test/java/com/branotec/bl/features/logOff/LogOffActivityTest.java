package com.branotec.bl.features.logOff;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.branotec.networkmanager.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.branotec.bl.features.common.AppStatics;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The log-off screen: once it is up the session counts as logged out, and it is marked on screen until it goes. */
@RunWith(RobolectricTestRunner.class)
public class LogOffActivityTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void endsTheSessionWhileOnScreen() {
        SessionManager.getInstance().setIsLoggedIn(true);
        ActivityController<LogOffActivity> controller = Robolectric.buildActivity(LogOffActivity.class).setup();
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertTrue(LogOffActivity.Companion.getLogOffIsOnScreen());
        controller.pause().stop().destroy();
        assertFalse(LogOffActivity.Companion.getLogOffIsOnScreen());
    }
}
