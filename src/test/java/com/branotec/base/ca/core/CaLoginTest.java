package com.branotec.base.ca.core;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.branotec.base.ca.core.interfaces.ICa;
import com.branotec.base.ca.core.model.CaError;
import com.branotec.base.ca.core.model.CaObject;
import com.branotec.base.ca.core.other.CaStatics;
import com.branotec.base.ca.core.service.CaController;
import com.branotec.base.ca.core.utils.CaUtils;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

/**
 * The CA login through the controller: Ca.loginUsernamePassword(...).execute() posts the
 * credentials to authenticate/verify on the controller's server, with the application's appId, and
 * the answer's flow/state reach the callback as LOGIN_SUCCESS.
 */
@RunWith(RobolectricTestRunner.class)
public class CaLoginTest {

    /** Screens open under BankApp once the app is pointed at the bank server stand-in with its static data. */
    @org.junit.Before
    public void loadAppStatics() throws Exception {
        com.branotec.bl.features.common.AppStatics.load();
    }

    @org.junit.After
    public void clearAppStatics() {
        com.branotec.bl.features.common.AppStatics.clear();
    }

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void loginPostsCredentialsAndReportsSuccess() throws Exception {
        server.enqueue(new MockResponse()
                .setHeader("Content-Type", "application/json")
                .addHeader("Set-Cookie", "SMSESSION=abc; Path=/")
                .setBody("{\"flow\":\"AUTHENTICATE\",\"state\":\"LANDPAGE\",\"result\":{\"guid\":\"g1\"}}"));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CaController controller = new CaController(activity, CaStatics.AppId.BANK,
                server.url("/ca/").toString(), 10, false, false, false);

        final CaObject[] success = new CaObject[1];
        final CaError[] failure = new CaError[1];
        Ca.INSTANCE.loginUsernamePassword(controller, "!user1", "secret", false, false, new ICa() {
            @Override
            public void onSuccess(CaObject caObject) {
                success[0] = caObject;
            }

            @Override
            public void onError(CaError error) {
                failure[0] = error;
            }
        }).execute();

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("POST", request.getMethod());
        assertEquals("/ca/authenticate/verify?appId=bankApp3Generation", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("identifier=user1"));
        assertTrue(body, body.contains("credentials=secret"));
        assertTrue(body, body.contains("authType=0"));

        long end = System.currentTimeMillis() + 60_000;
        while (success[0] == null && failure[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(failure[0]);
        assertNotNull(success[0]);
        assertEquals(CaStatics.Result.LOGIN_SUCCESS, success[0].getCaResultName());
        assertEquals("abc", Ca.INSTANCE.getCaCookieCa().value());
    }

    /** The session cookie goes only to the host it came from. */
    @Test
    public void theSessionCookieGoesOnlyToItsHost() {
        Cookie session = Cookie.parse(HttpUrl.get("http://127.0.0.1/"), "SMSESSION=abc; Path=/");
        Ca.INSTANCE.withSmSession(session);
        assertTrue(CaUtils.INSTANCE.getCookieJar().loadForRequest(HttpUrl.get("http://127.0.0.1/ca/")).contains(session));
        assertFalse(CaUtils.INSTANCE.getCookieJar().loadForRequest(HttpUrl.get("http://other.example/")).contains(session));
    }
}
