package com.branotec.bl.features.flows.chargeMyAccount.updatePermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.chargeMyAccount.cancelPermission.CancelDebitPermissionFlowActivityTest;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.CurrencyEditText;
import com.branotec.utils.widgets.view.BottomBarView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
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

import stubserver.BankServer;
import stubserver.StandingOrdersEndpoints;

/**
 * Updating a debit authorization, started from the authorizations lobby's row (its update button):
 * step 1 shows the authorization as the bank (the stand-in, bank.json: Electric Company, most 1500), the most is
 * changed to 750, step 2 shows the bank's check of it and its approval leads to step 3's summary with the new
 * most; the bank then holds the authorization at 750.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeMyAccountUpdateFlowActivityTest {

    private String url;
    private String cookie;
    private ActivityController<ChargeMyAccountUpdateFlowActivity> controller;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        BankServer.shared().reset();
        StandingOrdersEndpoints.register(BankServer.shared());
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
    public void updatingTheMostOfAnAuthorization() throws Exception {
        Intent intent = CancelDebitPermissionFlowActivityTest.startedFromTheLobby(false);
        assertEquals(ChargeMyAccountUpdateFlowActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(ChargeMyAccountUpdateFlowActivity.class, intent).setup();
        ChargeMyAccountUpdateFlowActivity flow = controller.get();
        ViewPager pager = flow.findViewById(R.id.activityChargeMyAccountPager);
        TextView institute = flow.findViewById(R.id.charge_my_account_update_step1_institute);
        waitFor(() -> "Electric Company".contentEquals(institute.getText()));

        ((CurrencyEditText) flow.findViewById(R.id.charge_my_account_update_step1_max_charge_amount_input)).mEditText.setText("750");
        ((BottomBarView) flow.findViewById(R.id.charge_my_account_update_step1_buttons_view)).getMLeftClicked().invoke(null);
        // The shimmer goes only once the bank has checked the change.
        View checking = flow.findViewById(R.id.charge_my_account_update_step2_commissions_view_shimmer);
        waitFor(() -> pager.getCurrentItem() == 1 && checking.getVisibility() == View.INVISIBLE);
        ((BottomBarView) flow.findViewById(R.id.charge_my_account_update_step2_buttons_view)).getMLeftClicked().invoke(null);

        TextView most = flow.findViewById(R.id.charge_my_account_update_step3_max_amount);
        waitFor(() -> pager.getCurrentItem() == 2 && most.getText().toString().contains("750"));
        assertEquals("Electric Company", ((TextView) flow.findViewById(R.id.charge_my_account_update_step3_institution_name)).getText().toString());
        String authorizations = get(url + "ServerServices/current-account/debitAuthorizations");
        assertTrue("the bank holds the new most: " + authorizations,
                authorizations.contains("\"institutionPartyId\":\"510001\",\"institutionShortSerialId\":\"44\",\"institutionName\":\"Electric Company\",\"maxAmount\":\"750"));
    }

    /**
     * Step 2 waits for the bank's check of the change: until it comes its proceed button stays covered
     * (disabled) under the running shimmer.
     */
    @Test
    public void stepTwoCannotBeLeftBeforeTheBankHasCheckedTheChange() throws Exception {
        controller = Robolectric.buildActivity(ChargeMyAccountUpdateFlowActivity.class,
                CancelDebitPermissionFlowActivityTest.startedFromTheLobby(false)).setup();
        ChargeMyAccountUpdateFlowActivity flow = controller.get();
        TextView institute = flow.findViewById(R.id.charge_my_account_update_step1_institute);
        waitFor(() -> "Electric Company".contentEquals(institute.getText()));

        assertEquals(View.VISIBLE, flow.findViewById(R.id.charge_my_account_update_step2_commissions_view_shimmer).getVisibility());
        assertEquals("the proceed button is covered while the check is pending", View.VISIBLE,
                ((BottomBarView) flow.findViewById(R.id.charge_my_account_update_step2_buttons_view)).getMLeftButton().mCover.getVisibility());
    }

    private String get(String address) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(address).openConnection();
        get.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = get.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60_000 / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
