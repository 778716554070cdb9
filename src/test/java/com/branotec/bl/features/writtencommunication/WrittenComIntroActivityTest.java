package com.branotec.bl.features.writtencommunication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.contactAfterLogin.ContactAfterLoginFragment;
import com.branotec.bl.features.flows.contactAfterLogin.adapter.ContactAfterLoginAdapter;
import com.branotec.bl.model.response.contactAfterLogin.ContactAfterLoginItem;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.BankServer;

/**
 * The contact tab's "write to the bank" row opens the written communication intro while the user has not asked
 * to skip it (the bank's new written communication, state 2); going on from the intro with "don't show again"
 * ticked opens the lobby and skips the intro from then on.
 */
@RunWith(RobolectricTestRunner.class)
public class WrittenComIntroActivityTest {

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        BankServer.shared().reset();
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), login.getHeaderField("Set-Cookie")));
        StaticDataManager.INSTANCE.getAndroidKeys().setNewWrittenCommunicationStates(2);
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void opensFromTheContactTab() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ContactAfterLoginFragment fragment = new ContactAfterLoginFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.contact_after_login_recycler);
        int row = -1;
        for (int i = 0; i < 60_000 / 20 && row < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            java.util.List<ContactAfterLoginItem> items = ((ContactAfterLoginAdapter) list.getAdapter()).getMItems();
            for (int j = 0; j < items.size(); j++) {
                if (items.get(j).getMType() == 5) row = j;
            }
            if (row < 0) Thread.sleep(20);
        }
        assertTrue("the write-to-the-bank row is listed", row >= 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        assertNotNull(holder);
        holder.itemView.findViewById(R.id.contact_after_login_item_container).performClick();
        Intent started = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        assertEquals(WrittenComIntroActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<WrittenComIntroActivity> intro = Robolectric.buildActivity(WrittenComIntroActivity.class, started).setup();
        intro.get().findViewById(R.id.written_com_intro_dont_show_again).performClick();
        intro.get().findViewById(R.id.written_com_intro_button).performClick();
        Intent lobby = shadowOf(intro.get()).getNextStartedActivityForResult().intent;
        assertEquals(WrittenComLobbyActivity.class.getName(), lobby.getComponent().getClassName());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("swc", true));
        intro.destroy();
        host.destroy();
    }
}
