package com.branotec.bl.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.model.response.profile.ProfileItem;
import com.branotec.networkmanager.SessionManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
 * The profile tab: it asks the bank for the account's profile, the party's contact details and the services,
 * and once all three answered lists the logged-in user's phone number, masked but for its prefix and last three
 * digits, in its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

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
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void listsTheUsersPhoneNumber() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProfileFragment fragment = new ProfileFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = findRecycler(fragment.requireView());
        boolean phone = false;
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 250 && !phone; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            List<ProfileItem> items = ((ProfileAdapter) list.getAdapter()).getMItems();
            phone = false;
            rows.setLength(0);
            for (ProfileItem item : items) {
                rows.append(item.getTitle()).append('|').append(item.getSubTitle()).append("; ");
                phone |= "050-****567".equals(item.getSubTitle());
            }
        }
        assertTrue("the user's phone number is listed: " + rows, phone);
    }

    private static RecyclerView findRecycler(android.view.View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
