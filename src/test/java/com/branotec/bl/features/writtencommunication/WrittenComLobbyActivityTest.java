package com.branotec.bl.features.writtencommunication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.helpers.NavigatorHelper;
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

import stubserver.BankServer;
import stubserver.WrittenComEndpoints;

/**
 * The written-communication lobby, opened as the app's navigator opens the written-communication action, against
 * the bank server stand-in: after the party's phones it asks for the request catalog and shows the most common requests on its buttons and the categories in its list; tapping a
 * category loads its activities into the list.
 */
@RunWith(RobolectricTestRunner.class)
public class WrittenComLobbyActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        WrittenComEndpoints.register(BankServer.shared());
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
    public void listsTheCatalogsCategoriesAndMostCommonRequests() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new NavigatorHelper().startAction(host, false, ActionTypeEnum.WRITTEN_COMMUNICATION, null, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WrittenComLobbyActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<WrittenComLobbyActivity> controller = Robolectric.buildActivity(WrittenComLobbyActivity.class, started).setup();
        WrittenComLobbyActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.written_com_lobby_all_actions_list);
        for (int i = 0; i < WAIT_MS / 20 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The stand-in's catalog: three categories, and its first request type as the first common request.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Account ownership confirmation",
                ((TextView) activity.findViewById(R.id.written_com_lobby_title1)).getText().toString());

        // Tapping the first category (Current account) replaces its placeholder row by its two activities.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        for (int i = 0; i < WAIT_MS / 20 && list.getAdapter().getItemCount() < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(5, list.getAdapter().getItemCount());
        controller.destroy();
    }

    /** The first common request's button opens that request's flow, on its first step. */
    @Test
    public void aCommonRequestOpensItsFlow() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new NavigatorHelper().startAction(host, false, ActionTypeEnum.WRITTEN_COMMUNICATION, null, null);
        ActivityController<WrittenComLobbyActivity> controller = Robolectric.buildActivity(WrittenComLobbyActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        WrittenComLobbyActivity activity = controller.get();
        TextView first = activity.findViewById(R.id.written_com_lobby_title1);
        for (int i = 0; i < WAIT_MS / 20 && first.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        activity.findViewById(R.id.written_com_lobby_container1).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = null;
        // (the lobby's own start, by the navigator, is the first one recorded)
        for (int i = 0; i < WAIT_MS / 20 && (started == null || !WrittenComFlowActivity.class.getName().equals(started.intent.getComponent().getClassName())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        controller.destroy();
        assertEquals(WrittenComFlowActivity.class.getName(), started.intent.getComponent().getClassName());
        ActivityController<WrittenComFlowActivity> flow = Robolectric.buildActivity(WrittenComFlowActivity.class, started.intent).setup();
        androidx.viewpager.widget.ViewPager pager = flow.get().findViewById(R.id.written_communication_flow_pager);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue("the flow shows its first step", pager.getChildCount() > 0 && pager.getChildAt(0).isShown());
        flow.destroy();
    }
}
