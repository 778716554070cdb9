package co.ralbevio.mobile.push.sdk.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import co.ralbevio.mobile.push.sdk.MceServerUrl;
import co.ralbevio.mobile.push.sdk.api.MceSdk;
import co.ralbevio.mobile.push.sdk.api.SdkState;

@RunWith(RobolectricTestRunner.class)
public class RegistrationManagerTest {
    private HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private int status;
    private String body;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream stream = exchange.getRequestBody()) {
                stream.transferTo(in);
            }
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + in.toString("UTF-8"));
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        server.start();
        MceServerUrl.setBaseUrl("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
        context = RuntimeEnvironment.getApplication();
        RegistrationPreferences.setAppKey(context, "appKey1");
        RegistrationPreferences.setSdkState(context, SdkState.UNREGISTERED);
    }

    @After
    public void tearDown() {
        server.stop(0);
        MceServerUrl.setBaseUrl(null);
    }

    @Test
    public void registerPostsTheDeviceAndStoresTheChannelTheServerGives() throws Exception {
        status = 200;
        body = "{\"userId\":\"user7\",\"channelId\":\"channel9\"}";

        assertTrue(RegistrationManager.register(context).isSuccess());

        assertEquals(1, requests.size());
        String[] request = requests.get(0).split(" ", 3);
        assertEquals("POST", request[0]);
        assertEquals("/3.0/registration/gcm/appKey1", request[1]);
        JSONObject sent = new JSONObject(request[2]);
        assertFalse(sent.getBoolean("isPushEnabled"));
        assertTrue(sent.getJSONArray("attributes").length() > 0);
        // What the app reads (ActivityContainer) follows the registration.
        assertEquals(SdkState.REGISTERED, MceSdk.getRegistrationClient().getSdkState(context));
        assertEquals("channel9", MceSdk.getRegistrationClient().getRegistrationDetails(context).getChannelId());
        assertEquals("user7", MceSdk.getRegistrationClient().getRegistrationDetails(context).getUserId());
    }

    @Test
    public void aRejectedRegistrationLeavesTheSdkUnregistered() {
        status = 500;
        body = "{\"error\":\"unavailable\"}";

        assertFalse(RegistrationManager.register(context).isSuccess());

        assertEquals(SdkState.UNREGISTERED, MceSdk.getRegistrationClient().getSdkState(context));
        assertNull(RegistrationPreferences.getChannelId(context));
    }

    @Test
    public void aTimezoneTheServerRejectedIsSentAgainOnTheNextUpdate() throws Exception {
        RegistrationPreferences.setUserId(context, "user7");
        RegistrationPreferences.setChannelId(context, "channel9");
        status = 500;
        body = "{\"error\":\"unavailable\"}";
        assertFalse(RegistrationManager.updateTimezone(context).isSuccess());

        status = 202;
        body = "{}";
        assertTrue(RegistrationManager.updateTimezone(context).isSuccess());

        assertEquals(2, requests.size());
        String[] request = requests.get(1).split(" ", 3);
        assertEquals("PUT", request[0]);
        assertEquals("/3.0/apps/appKey1/users/user7/channels/channel9/timezoneId", request[1]);
        assertEquals(java.util.TimeZone.getDefault().getID(), new JSONObject(request[2]).getString("timezoneId"));
        // Once the server has taken the zone, an unchanged zone sends nothing.
        assertTrue(RegistrationManager.updateTimezone(context).isSuccess());
        assertEquals(2, requests.size());
    }
}
