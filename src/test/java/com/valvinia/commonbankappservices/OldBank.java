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

    public static void logOut() {
        UserSessionData.getInstance().setCookies(null);
    }
}
