package com.branotec.bl.features.restoreUserNameAfterLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.profile.ProfileFragment;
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
 * The profile's "restore user name" item opens this screen with no extras; it asks the bank for the
 * logged-in user's alias and shows it in place of its shimmer.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreUserNameAfterLoginActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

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
    public void showsTheUserNameTheBankHolds() throws Exception {
        ActivityController<RestoreUserNameAfterLoginActivity> controller =
                Robolectric.buildActivity(RestoreUserNameAfterLoginActivity.class).setup();
        TextView code = controller.get().findViewById(R.id.restore_user_name_code);
        for (int i = 0; i < WAIT_MS / 20 && code.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("dana01", code.getText().toString());
        controller.destroy();
    }

    @Test
    public void theSettingsRowOpensTheScreen() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProfileFragment fragment = new ProfileFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View button = null;
        for (int i = 0; i < WAIT_MS / 20 && button == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            button = button(fragment.requireView(), "Retrieve your username");
        }
        assertNotNull("no row to retrieve the user name", button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the row opened nothing", opened);
        assertEquals(RestoreUserNameAfterLoginActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** The button of the list's row that has the title. */
    private static View button(View view, String title) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (find(row, title) != null) return row.findViewById(R.id.profile_password_button);
            }
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
