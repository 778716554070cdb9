package com.ca.mobile.riskminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class RMDeviceInventoryTest {

    /** The device DNA that the login and loan flows collect: one JSON answer with every section. */
    @Test
    public void collectDeviceDnaAnswersWithEverySectionAndHonoursDisabledLocation() throws Exception {
        RMDeviceInventory inventory = RMDeviceInventoryImpl.getDeviceInventoryInstance(
                RuntimeEnvironment.getApplication(), RMDeviceInventory.DDNA_Mode.SDK);
        inventory.disableAttributes(Collections.singletonList(RMOptionalAttributes.optionalAttributes.LATITUDE));

        final String[] answer = new String[1];
        final RMError[] error = new RMError[1];
        inventory.collectDeviceDNA(new RMDeviceInventoryResponseCallBack() {
            @Override
            public void onResponse(String jsonString, RMError e) {
                answer[0] = jsonString;
                error[0] = e;
            }
        });

        assertNotNull(answer[0]);
        assertNull(error[0]);
        JSONObject signature = new JSONObject(answer[0]).getJSONObject("deviceSignature");
        assertEquals("Android", signature.getString("collector"));
        for (String section : new String[]{"system", "screen", "browser", "wifi", "telephony", "camera", "bluetooth", "extra"}) {
            assertTrue(section, signature.has(section));
        }
        assertEquals("__SDK_DISABLED__", signature.getJSONObject("location").getString("latitude"));
    }

    /**
     * A collection with location permission, started on a thread without a Looper, still answers,
     * with every telephony key although the app does not hold READ_PHONE_STATE.
     */
    @Test
    public void collectDeviceDnaFromThreadWithoutLooperAnswersWithLocation() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        final RMDeviceInventoryImpl inventory = new RMDeviceInventoryImpl(
                RuntimeEnvironment.getApplication(), RMDeviceInventory.DDNA_Mode.SDK);

        final String[] answer = new String[1];
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                inventory.collectDeviceDNA(new RMDeviceInventoryResponseCallBack() {
                    @Override
                    public void onResponse(String jsonString, RMError e) {
                        answer[0] = jsonString;
                    }
                });
            }
        });
        worker.start();
        worker.join();

        assertNotNull("no answer from a thread without a Looper", answer[0]);
        JSONObject signature = new JSONObject(answer[0]).getJSONObject("deviceSignature");
        assertTrue(signature.getJSONObject("location").has("latitude"));
        assertTrue(signature.getJSONObject("telephony").has("phoneType"));
    }
}
