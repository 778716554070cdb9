package com.branotec.bl.features.writtencommunication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.branotec.bl.R;
import com.branotec.bl.data.UserDataManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.writtencommunication.adapter.WrittenComStatusAdapter;
import com.branotec.bl.model.response.writtencom.WrittenComStatusItemResponse;
import com.branotec.networkmanager.SessionManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BankServer;
import stubserver.WorldsMoreEndpoints;

/**
 * The written-communication status list: it asks the bank for the letters of the last 180 days and lists
 * them, here the notice of the cheque of dana01's account (bank.json, 18 days ago).
 */
@RunWith(RobolectricTestRunner.class)
public class WrittenComStatusActivityTest {

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        WorldsMoreEndpoints.register(BankServer.shared());
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), login.getHeaderField("Set-Cookie")));
        // The bank's date of the day, which the app keeps after login.
        UserDataManager.INSTANCE.setTodayDate(LocalDate.now() + "T08:00:00.000Z");
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().setCaCookie(null);
        UserDataManager.INSTANCE.setTodayDate(null);
        AppStatics.clear();
    }

    @Test
    public void listsTheLettersOfTheLast180Days() throws Exception {
        WrittenComStatusActivity activity = Robolectric.buildActivity(WrittenComStatusActivity.class).setup().get();
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < 60_000 / 20 && !subjects.contains("Cheque 100231 cleared"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            subjects.clear();
            WrittenComStatusAdapter adapter = (WrittenComStatusAdapter) activity.getMList().getAdapter();
            if (adapter == null) continue;
            for (WrittenComStatusItemResponse item : adapter.getMItems()) {
                if (item.getEmailSubject() != null) subjects.add(item.getEmailSubject());
            }
        }
        assertTrue(subjects.toString(), subjects.contains("Cheque 100231 cleared"));
        // The loaded list shows no error beside it.
        assertEquals(View.GONE, activity.findViewById(R.id.written_com_status_error).getVisibility());
    }
}
