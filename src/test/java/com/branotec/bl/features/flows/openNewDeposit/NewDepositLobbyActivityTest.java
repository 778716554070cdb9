package com.branotec.bl.features.flows.openNewDeposit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import stubserver.BankServer;
import stubserver.OpenNewDepositEndpoints;

/**
 * The new-deposit lobby lists the deposits the bank (stand-in) offers, and a card's tap opens the flow for
 * that offer.
 */
@RunWith(RobolectricTestRunner.class)
public class NewDepositLobbyActivityTest {

    private ActivityController<NewDepositLobbyActivity> controller;

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        OpenNewDepositEndpoints.register(BankServer.shared());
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
        if (controller != null) controller.destroy();
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void listsTheOffersAndOpensTheFlowForTheOneTapped() throws Exception {
        controller = Robolectric.buildActivity(NewDepositLobbyActivity.class).setup();
        NewDepositLobbyActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.new_deposit_lobby_recycler);
        for (int i = 0; i < 60_000 / 20 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Fixed-rate shekel deposit",
                ((TextView) first.itemView.findViewById(R.id.new_deposit_title)).getText().toString());

        first.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewDepositFlowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("116", started.getStringExtra("productNum"));
    }
}
