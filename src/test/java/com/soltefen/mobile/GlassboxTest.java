package com.soltefen.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.soltefen.collector.CollectorServer;
import com.soltefen.mobile.exceptions.GlassboxRecordingException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlassboxTest {

    private static final String APP_ID = "bank-app";

    private CollectorServer collector;
    private Application app;

    @Before
    public void setUp() throws Exception {
        collector = new CollectorServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Glassbox.stop();
        collector.stop();
    }

    private void declareAgent(String url, String appId) {
        Bundle metaData = new Bundle();
        metaData.putString("url", url);
        metaData.putString("appid", appId);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    private void startAsTheAppDoes() throws GlassboxRecordingException {
        Glassbox.start(StartupSettings.StartupSettingsBuilder.aSettingsBuilder()
                .withApplicationCtx(app)
                .setInternalConfigurationPolicy()
                .build());
    }

    @Test
    public void startFetchesTheApplicationsConfiguration() throws Exception {
        collector.registerApplication(APP_ID, "{\"capabilities\":[]}");
        declareAgent(collector.getUrl(), APP_ID);

        startAsTheAppDoes();

        List<CollectorServer.Received> received = collector.awaitRequests(1, 5000);
        assertEquals(1, received.size());
        CollectorServer.Received fetch = received.get(0);
        assertEquals("GET", fetch.method);
        assertEquals("/thickclient/configuration/" + APP_ID, fetch.path);
        assertTrue(fetch.headers.get("Cookie").get(0).contains("CLSAPPID=" + APP_ID));
    }

    @Test
    public void startWithoutTheAgentsMetaDataFails() {
        try {
            startAsTheAppDoes();
            fail("started without a reporting url");
        } catch (GlassboxRecordingException expected) {
            // the app logs it and goes on
        }
    }

    @Test
    public void reportedCustomEventArrivesAtTheCollector() throws Exception {
        collector.registerApplication(APP_ID, "{}");
        declareAgent(collector.getUrl(), APP_ID);
        startAsTheAppDoes();
        Map<String, String> map = new HashMap<>();
        map.put("fullPhone", "0501234567");

        Glassbox.reportCustomEvent("Phone", map);

        List<CollectorServer.Received> received = collector.awaitRequests(2, 5000);
        assertEquals(2, received.size());
        CollectorServer.Received upload = received.get(1);
        assertEquals("POST", upload.method);
        assertEquals("/thickclient/report/" + APP_ID + "/1", upload.path);
        JSONObject custom = new JSONObject(upload.body).getJSONObject("custom");
        assertEquals("Phone", custom.getString("name"));
        assertEquals("0501234567", custom.getJSONObject("parameters").getString("fullPhone"));
    }

    @Test
    public void eventsOfAnApplicationUnknownToTheServerAreNotUploaded() throws Exception {
        declareAgent(collector.getUrl(), "unknown-app");
        startAsTheAppDoes();

        Glassbox.reportCustomEvent("Phone", new HashMap<String, String>());
        Glassbox.reportCustomEvent("Phone", new HashMap<String, String>());

        List<CollectorServer.Received> received = collector.awaitRequests(2, 1500);
        assertEquals(1, received.size());
        assertEquals("/thickclient/configuration/unknown-app", received.get(0).path);
    }
}
