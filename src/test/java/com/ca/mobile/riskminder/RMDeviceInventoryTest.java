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
}
