package com.renletix.hapoalim.features.auth.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.branotec.bl.BankApp;
import com.branotec.bl.data.InitServerConfig;
import com.branotec.bl.data.StaticDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BankServer;

/**
 * The launcher: the splash screen loads the static data from the bank server stand-in, starts the
 * loans and card SDKs from it, and on a first start opens the intro (later starts go to the login).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void tearDown() {
        StaticDataManager.INSTANCE.clearAll();
        BankApp.Companion.setSdkInit(false);
    }

    @Test
    public void aFirstStartLoadsTheStaticDataAndOpensTheIntro() throws Exception {
        BankServer server = BankServer.shared();
        String url = server.getUrl().endsWith("/") ? server.getUrl() : server.getUrl() + "/";
        BankApp.Companion.setSdkInit(false);
        BankApp.Companion.initServerConfig(new InitServerConfig(url, url, url, "prod", "portalserver/mobile/AccountV3/", null));
        StaticDataManager.INSTANCE.clearAll();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 60_000 / 50 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull("the splash screen opened nothing", next);
        assertTrue(StaticDataManager.INSTANCE.checkMutualDictionaryExist());
        assertEquals("com.renletix.hapoalim.features.auth.intro.IntroActivity", next.getComponent().getClassName());
    }
}
