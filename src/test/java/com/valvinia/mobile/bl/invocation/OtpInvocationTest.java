package com.valvinia.mobile.bl.invocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.rest.BnhpJsonRestResponseEntity;
import com.valvinia.mobile.bl.invocation.otpRestApi.OtpInvocation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import roboguice.RoboGuice;

/** The OTP invocation, as the injector of BnhpApplication's module hands it out, posts to the REST server and maps its JSON answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BnhpApplication.class)
public class OtpInvocationTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void sendSmsPostsTheNumberAndMapsTheAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"messageCode\":\"OK\"}"));
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        BnhpApplication.setBuildConfig(new BnhpApplication.BuildConfig(false, "com.valvinia.mobile", "debug", "mobile", 1, "1"));
        Field base = ServerConfig.class.getDeclaredField("baseProxyUrl");
        base.setAccessible(true);
        base.set(ServerConfig.getInstance(), "http://127.0.0.1:" + server.getPort());
        UserSessionData.getInstance().setRestPrefix("rest/");
        UserSessionData.getInstance().setMzhMachshirCellulari("dev-1");

        OtpInvocation invocation = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(OtpInvocation.class);
        final AtomicReference<Object> answer = new AtomicReference<>();
        invocation.sendSMS(new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                answer.set(o);
            }

            @Override
            public void failure(RetrofitError error) {
                answer.set(error);
            }
        }, "10.0.0.1", "050", "1234567");

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("POST", request.getMethod());
        assertTrue(request.getPath(), request.getPath().startsWith("/rest/"));
        assertTrue(request.getPath(), request.getPath().contains("/general/refdata/otp/create?type=sms"));
        assertTrue(request.getPath(), request.getPath().contains("deviceUID=dev-1"));
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("\"phoneNumber\":\"1234567\"") && body.contains("\"phoneNumberPrefix\":\"050\""));

        long until = System.currentTimeMillis() + 60_000;
        while (answer.get() == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Object o = answer.get();
        assertTrue(String.valueOf(o), o instanceof BnhpJsonRestResponseEntity);
        assertEquals("OK", ((Map<?, ?>) ((BnhpJsonRestResponseEntity) o).getServiceResponse()).get("messageCode"));
    }
}
