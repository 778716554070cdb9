package com.branotec.bl.features.flows.chargeMyAccount.cancelPermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.data.UserDataManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.chargeMyAccount.DebitAuthorizationLobby;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;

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
 * Cancelling a debit authorization, opened from the authorizations lobby's row (its cancel button):
 * step 1 asks the bank (the stand-in, bank.json) to delete the Electric Company's authorization and shows it,
 * going on approves the deletion and step 2 shows the result; the bank then no longer lists the authorization.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelDebitPermissionFlowActivityTest {

    private String url;
    private String cookie;
    private ActivityController<CancelDebitPermissionFlowActivity> controller;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        BankServer.shared().reset();
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        cookie = login.getHeaderField("Set-Cookie");
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), cookie));
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.destroy();
        BankServer.shared().reset();
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void cancellingAnAuthorization() throws Exception {
        Intent intent = startedFromTheLobby(true);
        assertEquals(CancelDebitPermissionFlowActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(CancelDebitPermissionFlowActivity.class, intent).setup();
        CancelDebitPermissionFlowActivity flow = controller.get();
        ViewPager pager = flow.findViewById(R.id.activity_cancel_debit_pager);
        // The shimmer goes only once the bank has answered step 1.
        View loading = flow.findViewById(R.id.cancel_debit_step1_commissions_shimmer);
        waitFor(() -> loading.getVisibility() == View.GONE);
        ((BottomBarView) flow.findViewById(R.id.cancel_debit_step1_button)).getMLeftClicked().invoke(null);

        TextView institution = flow.findViewById(R.id.delete_debit_permission_step2_institution_name);
        waitFor(() -> pager.getCurrentItem() == 1 && "Electric Company".contentEquals(institution.getText()));
        String authorizations = get(url + "ServerServices/current-account/debitAuthorizations");
        assertTrue(authorizations, authorizations.contains("\"institutionName\":\"Water Corporation\""));
        assertFalse("the bank no longer lists the cancelled authorization: " + authorizations,
                authorizations.contains("\"institutionPartyId\":\"510001\""));
    }

    /**
     * Opens the authorizations lobby, waits for the bank's list and taps the Electric Company row's cancel (left)
     * or update (right) button; answers the intent the lobby starts (ChargeMyAccountUpdateFlowActivityTest uses it too).
     */
    public static Intent startedFromTheLobby(boolean cancel) throws InterruptedException {
        // Today's date as the login's init data gives it, which the lobby's rows count their dates from.
        UserDataManager.INSTANCE.setTodayDate(LocalDate.now() + "T08:00:00.000Z");
        ActivityController<DebitAuthorizationLobby> lobby = Robolectric.buildActivity(DebitAuthorizationLobby.class,
                DebitAuthorizationLobby.Companion.getIntent(RuntimeEnvironment.getApplication(), false)).setup();
        try {
            RecyclerView list = lobby.get().findViewById(R.id.debit_authorization_list);
            BottomBarView[] buttons = new BottomBarView[1];
            TextView[] lastCharge = new TextView[1];
            TextView[] validity = new TextView[1];
            waitFor(() -> {
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    if ("Electric Company".contentEquals(((TextView) row.findViewById(R.id.debit_authorization_institution_name)).getText())) {
                        buttons[0] = row.findViewById(R.id.debit_authorization_cancel_update_debit);
                        lastCharge[0] = row.findViewById(R.id.debit_authorization_last_charge_date);
                        validity[0] = row.findViewById(R.id.debit_authorization_valid_title);
                    }
                }
                return buttons[0] != null;
            });
            // The row's last charge: bank.json's electricity charge two days ago.
            assertEquals(StaticDataManager.INSTANCE.getStaticText(3892).replace("%@",
                    LocalDate.now().minusDays(2).format(DateTimeFormatter.ofPattern("dd.MM.yy"))), lastCharge[0].getText().toString());
            // Its end date (bank.json's), 20 days away.
            assertEquals(StaticDataManager.INSTANCE.getStaticText(3893), validity[0].getText().toString());
            (cancel ? buttons[0].getMLeftClicked() : buttons[0].getMRightClicked()).invoke(null);
            return shadowOf(lobby.get()).getNextStartedActivity();
        } finally {
            UserDataManager.INSTANCE.setTodayDate(null);
            lobby.destroy();
        }
    }

    private String get(String address) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(address).openConnection();
        get.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = get.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60_000 / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
