package com.valvinia.mobile.bl.invocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.invocation.api.CAInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.entities.CaResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import roboguice.RoboGuice;
import stubserver.BankServer;

/**
 * The CA invocation, as the application's injector hands it out, posts the older login's verify form to the bank
 * server stand-in and maps its answer: dana01's guid (stubs/server/data/bank.json) for the right password.
 */
@RunWith(RobolectricTestRunner.class)
public class CAInvocationTest {

    private Object answer;

    @Test
    public void verifyPostsTheLoginToTheStandInAndMapsTheUsersGuid() throws Exception {
        String url = BankServer.shared().getUrl().replaceAll("/$", "");
        Field base = ServerConfig.class.getDeclaredField("baseCaUrl");
        base.setAccessible(true);
        base.set(ServerConfig.getInstance(), url);

        CAInvocation invocation = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(CAInvocation.class);
        invocation.verify(new DataRequestCallback() {
            public void onSuccess(Object response) { answer = response; }
            public void onError(Object response) { answer = response; }
            public boolean isError(Object response) { return false; }
            public void onException(Throwable ex) { answer = ex; }
        }, "0", "dana01", "Dana1234", "HAPPY");

        long until = System.currentTimeMillis() + 60_000;
        while (answer == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Object body = answer instanceof List ? ((List<?>) answer).get(0) : answer;
        assertTrue(String.valueOf(answer), body instanceof CaResponse);
        CaResponse response = (CaResponse) body;
        assertNotNull(response.getResult());
        assertEquals("a1f0c9d2-0001", response.getResult().getGuid());
    }
}
