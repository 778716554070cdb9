package com.branotec.bl.features.flows.connectJoin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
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

/**
 * The connect-join intro as the menu (ActionTypeEnum.CONNECT_JOIN) opens it: with the pro logo off it titles
 * itself with the bank's (stand-in's) dictionary text 4455.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectJoinIntroActivityTest {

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
    public void showsTheDictionaryTitle() throws Exception {
        // Made visible, the title, the list rows (IntroListView) and the bottom bar animate in one after another.
        ActivityController<ConnectJoinIntroActivity> controller =
                Robolectric.buildActivity(ConnectJoinIntroActivity.class).create().start().resume().visible();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        TextView title = controller.get().findViewById(R.id.connectJoinTitle);
        assertEquals(StaticDataManager.INSTANCE.getStaticText(4455), title.getText().toString());
        // The list's end callback (after its last row) shows the bottom bar: the intro reached its end without a crash.
        // (The titles' animation starts from a timer in real time, so the looper runs while the clock moves.)
        View bar = controller.get().findViewById(R.id.connectJoinIntroBottomBarView);
        for (int i = 0; i < 60_000 / 20 && bar.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, bar.getVisibility());
        controller.destroy();
    }
}
