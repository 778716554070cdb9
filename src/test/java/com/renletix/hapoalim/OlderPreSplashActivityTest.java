package com.renletix.hapoalim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.branotec.bl.features.common.AppStatics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older layer's pre-splash screen hands over to its launcher at once and closes. */
@RunWith(RobolectricTestRunner.class)
public class OlderPreSplashActivityTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void startsTheLauncherAndCloses() {
        PreSplashActivity activity = Robolectric.buildActivity(PreSplashActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.renletix.hapoalim.ActivityLauncher", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
