package com.branotec.bl.features.flows.openNewDeposit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.depositWithdrawal.DepositWithdrawalLobbyActivity;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;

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
 * The deposits lobby lists the account's deposits (the bank stand-in's details view) under its header, whose
 * new-deposit button opens the new-deposit lobby.
 */
@RunWith(RobolectricTestRunner.class)
public class NewDepositLobbyStartTest {

    private ActivityController<DepositWithdrawalLobbyActivity> controller;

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
    public void theDepositsLobbyOpensTheNewDepositLobby() throws Exception {
        controller = Robolectric.buildActivity(DepositWithdrawalLobbyActivity.class).setup();
        DepositWithdrawalLobbyActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.depositWithdrawalIntroDepositsList);
        for (int i = 0; i < 60_000 / 20 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The header, the account's two deposits (bank.json), the footer.
        assertEquals(4, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        BottomBarView newDeposit = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.depositBtn);

        newDeposit.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewDepositLobbyActivity.class.getName(), started.getComponent().getClassName());
    }
}
