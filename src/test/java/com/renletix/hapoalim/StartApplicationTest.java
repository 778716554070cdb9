package com.renletix.hapoalim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.branotec.bl.BankApp;
import com.valvinia.mobile.BnhpApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the manifest's Application is the program's BankApp, and it is the older layer's
 * BnhpApplication too, so both layers read their state from the one Application that starts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApplicationTest {

    @Test
    public void oneApplicationServesBothLayers() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BankApp);
        assertTrue(app instanceof BnhpApplication);

        // The program's state: its context and the manifest's meta-data.
        assertSame(app, BankApp.Companion.applicationContext());
        assertEquals("com.renletix.hapoalim", BankApp.Companion.getParentAppId());
        assertEquals("bankApp3Generation", BankApp.Companion.getNetworkAppId());

        // The older layer's state: the build config that BankAppApplication sets, and the
        // environment read through the instance that BnhpApplication.onCreate keeps.
        assertEquals("com.renletix.hapoalim", BnhpApplication.getBuildConfig().APPLICATION_ID);
        assertEquals("PROD", BnhpApplication.getBuildConfig().FLAVOR);
        assertEquals(BnhpApplication.EnvironmentType.PROD, BnhpApplication.getEnvironmentType());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(BnhpApplication.ENVIRONMENT_TYPE_PREF_KEY, "PRE_PROD").commit();
        assertEquals(BnhpApplication.EnvironmentType.PRE_PROD, BnhpApplication.getEnvironmentType());
    }

    @Test
    public void launcherIsTheSplashScreenAndMetaDataNamesTheStartScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals("com.renletix.hapoalim.features.auth.splash.SplashActivity", launch.getComponent().getClassName());
        android.os.Bundle meta = app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
        assertEquals(launch.getComponent().getClassName(), meta.getString("splash_activity_screen"));
        assertEquals("com.renletix.hapoalim.managers.deeplink.IntentForwardingActivity", meta.getString("deep_link_handling_activity_screen"));
    }
}
