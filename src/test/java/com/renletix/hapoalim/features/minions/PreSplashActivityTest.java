package com.renletix.hapoalim.features.minions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.branotec.bl.BankApp;
import com.branotec.bl.data.ServerConfigManager;
import com.branotec.bl.data.StaticDataManager;
import com.renletix.hapoalim.R;
import com.renletix.hapoalim.features.auth.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The pre-splash screen (the manifest's pre_splash_activity_screen) opens under BankApp, picks the
 * Prod server by default, and Next goes on to the splash screen with the extras it was started with.
 */
@RunWith(RobolectricTestRunner.class)
public class PreSplashActivityTest {

    @After
    public void tearDown() {
        StaticDataManager.INSTANCE.clearAll();
        BankApp.Companion.setSdkInit(false);
    }

    @Test
    public void nextGoesOnToTheSplashScreenOnTheProdServer() {
        BankApp.Companion.setSdkInit(false);
        Intent start = new Intent().putExtra("from", "launcher");
        PreSplashActivity activity = Robolectric.buildActivity(PreSplashActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.pre_splash_next).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("Next opened nothing", next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("launcher", next.getStringExtra("from"));
        assertTrue(activity.isFinishing());
        assertEquals("https://iphone.finserv.example/", ServerConfigManager.INSTANCE.getEnvironment());
        assertEquals("portalserver/mobile/AccountV3/", ServerConfigManager.INSTANCE.getStaticUrlSuffix());
    }
}
