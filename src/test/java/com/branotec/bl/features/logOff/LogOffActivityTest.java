package com.branotec.bl.features.logOff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

import com.branotec.bl.features.common.AppStatics;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The log-off screen: once it is up the session counts as logged out, and it is marked on screen until it goes;
 * it logs the session off at the bank.
 */
@RunWith(RobolectricTestRunner.class)
public class LogOffActivityTest {

    private String url;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().setCaCookie(null);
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

    @Test
    public void logsTheSessionOffAtTheBank() throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        Cookie session = Cookie.parse(HttpUrl.get(url), login.getHeaderField("Set-Cookie"));
        SessionManager.getInstance().setCaCookie(session);
        assertEquals(200, balanceAsked(session));

        Robolectric.buildActivity(LogOffActivity.class).setup();
        for (int i = 0; i < 60_000 / 20 && balanceAsked(session) != 401; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(401, balanceAsked(session));
    }

    /** The answer to a request of the session's balance. */
    private int balanceAsked(Cookie session) throws Exception {
        HttpURLConnection asked = (HttpURLConnection) new URL(url + "ServerServices/general/accounts/selectedAccount/totalBalances").openConnection();
        asked.setRequestProperty("Cookie", session.name() + "=" + session.value());
        return asked.getResponseCode();
    }
}
