package com.branotec.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.branotec.bl.data.InitServerConfig;
import com.branotec.bl.data.ServerConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BankAppTest {

    @Test
    public void theManifestsApplicationIsBankAppAndItsSettingsComeFromTheMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BankApp);
        assertSame(app.getApplicationContext(), BankApp.Companion.applicationContext());
        assertEquals("com.renletix.hapoalim", BankApp.Companion.getParentAppId());
        assertEquals("bankApp3Generation", BankApp.Companion.getNetworkAppId());
        // Before any initServerConfig the server settings are the manifest's.
        assertEquals("https://iphone.portal.example/", ServerConfigManager.INSTANCE.getEnvironment());
        assertEquals("portalserver/mobile/AccountV3/", ServerConfigManager.INSTANCE.getStaticUrlSuffix());
    }

    @Test
    public void onlyTheFirstServerConfigIsApplied() {
        BankApp.Companion.setSdkInit(false);
        BankApp.Companion.initServerConfig(new InitServerConfig("http://127.0.0.1:8888/", "http://127.0.0.1:9999/",
                "http://127.0.0.1:7777/", "stubs", "static/", null));
        BankApp.Companion.initServerConfig(new InitServerConfig("https://other.example/", "https://other.example/",
                "https://other.example/", "prod", "other/", "1"));
        assertEquals("http://127.0.0.1:8888/", ServerConfigManager.INSTANCE.getEnvironment());
        assertEquals("http://127.0.0.1:9999/", ServerConfigManager.INSTANCE.getStaticUrl());
        assertEquals("static/", ServerConfigManager.INSTANCE.getStaticUrlSuffix());
        assertEquals("stubs", ServerConfigManager.INSTANCE.getFlavor());
        BankApp.Companion.setSdkInit(false);
    }
}
