package com.branotec.bl.features.flows.upControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branotec.bl.features.common.AppStatics;
import com.branotec.networkmanager.SessionManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BankServer;
import stubserver.FlowsPzEndpoints;

/**
 * Joining UP control: the first step shows the customer's phone on file as the bank (stand-in) gives it,
 * and going on from it has the bank check that phone and send a code to it, with the code step shown.
 */
@RunWith(RobolectricTestRunner.class)
public class UpControlFlowActivityTest {

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        FlowsPzEndpoints.register(BankServer.shared());
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), login.getHeaderField("Set-Cookie")));
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void thePhoneOnFileIsCheckedAndSentACode() throws Exception {
        UpControlFlowActivity activity = Robolectric.buildActivity(UpControlFlowActivity.class).setup().get();
        // The first step can go on once the phone on file has filled its field.
        for (int i = 0; i < 250 && activity.getCurrentPagerPosition() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            activity.onProceed();
        }
        assertEquals("the code step is shown", 1, activity.getCurrentPagerPosition());
        for (int i = 0; i < 250 && FlowsPzEndpoints.phoneCodeOf("dana01") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("a code was sent to the phone on file", FlowsPzEndpoints.phoneCodeOf("dana01"));
    }
}
