package com.branotec.bl.features.chatBot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import com.branotec.bl.R;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The contact screen's "write to the banker" item opens the chat bot with no extras (request 123);
 * its close button hands the caller RESULT_CANCELED, so no screen number is routed to.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBotWebViewActivityTest {

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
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
    public void closeCancelsTheChat() {
        ActivityController<ChatBotWebViewActivity> controller =
                Robolectric.buildActivity(ChatBotWebViewActivity.class).setup();
        ChatBotWebViewActivity activity = controller.get();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        controller.destroy();
    }

    @Test
    public void loadsTheChatPageFromTheBanksSite() throws Exception {
        ActivityController<ChatBotWebViewActivity> controller =
                Robolectric.buildActivity(ChatBotWebViewActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // While the page loads, the loader shows its loading text and no error.
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader.findViewById(R.id.dialog_chat_bot_text).isShown() && !loader.findViewById(R.id.error_header_text).isShown());
        WebView page = controller.get().findViewById(R.id.webview);
        String loaded = shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded != null && loaded.startsWith(AppStatics.load() + "widget-cdn/bots/widget-mobile/landing-page.html?"));
        // The bank's site answers the page (the chat service behind it is outside the app).
        HttpURLConnection site = (HttpURLConnection) new URL(loaded).openConnection();
        assertEquals(200, site.getResponseCode());
        assertTrue(site.getContentType(), site.getContentType().startsWith("text/html"));
        controller.destroy();
    }
}
