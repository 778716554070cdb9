package com.valvinia.commonbankappservices;

import static org.junit.Assert.assertEquals;

import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Points the older layer's REST calls at the bank server stand-in (its base URL, with no session REST prefix)
 * and logs the given user in there, handing the older layer the session cookie as its login does.
 */
public final class OldBank {

    private OldBank() {
    }

    /** url: the stand-in's address, ending in "/". */
    public static void logIn(String url, String user, String password) throws Exception {
        Field base = ServerConfig.class.getDeclaredField("baseProxyUrl");
        base.setAccessible(true);
        base.set(ServerConfig.getInstance(), url.substring(0, url.length() - 1));
        UserSessionData.getInstance().setRestPrefix("");
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write(("identifier=" + user + "&credentials=" + password).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        UserSessionData.getInstance().setCookies(login.getHeaderField("Set-Cookie").split(";")[0]);
    }

    /**
     * Points the older layer at the shared bank server stand-in (its JSON proxy with the older operations of
     * OldProxyEndpoints) and its CA server (the CA calls' base URL), and logs dana01 in there as the older CA login
     * does: the session's token being the stand-in's session, the user identifier the one logged in; the device id
     * the older REST calls send is the installation's, as the app's launcher sets it.
     */
    public static void logInShared() throws Exception {
        stubserver.BankServer server = stubserver.BankServer.shared();
        server.reset();
        stubserver.OldProxyEndpoints.register(server);
        logIn(server.getUrl(), "dana01", "Dana1234");
        Field ca = ServerConfig.class.getDeclaredField("baseCaUrl");
        ca.setAccessible(true);
        ca.set(ServerConfig.getInstance(), server.getUrl().substring(0, server.getUrl().length() - 1));
        UserSessionData.getInstance().setUserIdentifier("dana01");
        UserSessionData.getInstance().setMzhMachshirCellulari(
                com.valvinia.mobile.utils.Installation.id(org.robolectric.RuntimeEnvironment.getApplication()));
        String cookie = UserSessionData.getInstance().getCookies();
        UserSessionData.getInstance().setToken(cookie.substring(cookie.indexOf('=') + 1));
    }

    /**
     * Lets the main looper run, its clock moving on 20 ms a turn (the older data provider answers on it, and a wizard's
     * success screen stays 1.5 s), until the condition holds or a minute passes.
     */
    public static void awaitMain(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Puts the older layer's session cookies back as the app has them when it starts: none, and no CA cookies (a
     * password renewal's success, or a session timeout, sets the CA cookies to null, and with no cookies either the
     * older screens' CA calls find none).
     */
    public static void logOut() {
        UserSessionData.getInstance().setCookies("");
        UserSessionData.getInstance().setCaCookies("");
    }
}
