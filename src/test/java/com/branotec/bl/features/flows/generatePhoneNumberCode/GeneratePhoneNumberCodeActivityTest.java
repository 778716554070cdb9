package com.branotec.bl.features.flows.generatePhoneNumberCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.branotec.bl.R;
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


/**
 * The phone-identification code screen (a BaseVMActivity): it starts, inflates, asks the bank for a
 * code and shows the code the bank generated in place of its shimmer (the local stand-in may answer
 * before setup() returns, so only the end state is checked).
 */
@RunWith(RobolectricTestRunner.class)
public class GeneratePhoneNumberCodeActivityTest {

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
    public void showsTheCodeTheBankGenerated() throws Exception {
        GeneratePhoneNumberCodeActivity activity = Robolectric.buildActivity(GeneratePhoneNumberCodeActivity.class).setup().get();
        TextView code = activity.findViewById(R.id.generate_phone_number_code_number);
        for (int i = 0; i < 60_000 / 20 && code.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, code.getVisibility());
        assertTrue(code.getText().toString(), code.getText().toString().matches("\\d{6}"));
    }
}
