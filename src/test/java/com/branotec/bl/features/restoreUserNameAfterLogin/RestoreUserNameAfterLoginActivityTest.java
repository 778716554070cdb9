package com.branotec.bl.features.restoreUserNameAfterLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.profile.ProfileFragment;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.BaseEditText;
import com.branotec.utils.widgets.view.BottomBarView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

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
 * logged-in user's alias and shows it in place of its shimmer, once the user passed the stronger validation
 * that the bank asks of him (his birth date and ID card's issue date; a wrong one is refused with its message).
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
            out.write("identifier=yoni02&credentials=Yoni5678".getBytes(StandardCharsets.UTF_8));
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
        // The bank asks yoni02 first for his birth date and his ID card's issue date (bank.json: 30.09.03, 15.03.21).
        idleUntil("the stronger validation's step, its dates open", () -> step(controller.get()) != null
                && step(controller.get()).findViewById(R.id.strongerWhenIssueIdCover).isEnabled());
        View step = step(controller.get());
        // Each empty date field is labelled: the first asks for the birth date, the second for the ID card's issue date.
        assertEquals("Date of birth / ID issue date", ((BaseEditText) step.findViewById(R.id.strongerWhenBirthDay)).getHint()
                + " / " + ((BaseEditText) step.findViewById(R.id.strongerWhenIssueId)).getHint());
        ((BaseEditText) step.findViewById(R.id.strongerWhenBirthDay)).mEditText.setText("30.09.03");
        ((BaseEditText) step.findViewById(R.id.strongerWhenIssueId)).mEditText.setText("16.03.21");
        BottomBarView send = step.findViewById(R.id.strongerButtonsView);
        send.getMLeftClicked().invoke(null);
        TextView warning = step.findViewById(R.id.warningText);
        idleUntil("the refusal of the wrong date", () -> warning.getText().length() > 0);
        assertEquals("The answer is wrong. Please try again", warning.getText().toString());
        ((BaseEditText) step.findViewById(R.id.strongerWhenIssueId)).mEditText.setText("15.03.21");
        send.getMLeftClicked().invoke(null);
        idleUntil("the user name in place of its shimmer", () -> code.getVisibility() == View.VISIBLE);
        assertEquals("yoni02", code.getText().toString());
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

    /** The stronger validation's step in the code dialog that the screen opened, or null. */
    private static View step(FragmentActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("otp");
        return dialog == null || dialog.getChildFragmentManager().getFragments().isEmpty() ? null
                : dialog.getChildFragmentManager().getFragments().get(0).getView();
    }

    /** Runs the main looper until the condition holds; a wait that runs out fails, naming what it waited for. */
    private static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < WAIT_MS / 20 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(what + " did not come within " + WAIT_MS / 1000 + " s", done.getAsBoolean());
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
