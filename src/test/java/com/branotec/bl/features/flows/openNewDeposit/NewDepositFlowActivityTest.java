package com.branotec.bl.features.flows.openNewDeposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.model.pullpullatur.NewDepositFlowPopulate;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.CurrencyEditText;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.BankServer;
import stubserver.OndEndpoints;

/**
 * Step 1 of opening a deposit loads the offer's terms from the bank (stand-in); the amount given goes, with
 * the offer, into the step-2 request, which the bank accepts for an amount above the offer's minimum.
 */
@RunWith(RobolectricTestRunner.class)
public class NewDepositFlowActivityTest {

    private ActivityController<NewDepositFlowActivity> controller;

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        OndEndpoints.register(BankServer.shared());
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

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void stepOneSendsTheAmountForTheOfferToTheBank() throws Exception {
        // As the lobby starts the flow for the offer tapped.
        Intent intent = NewDepositFlowActivity.Companion.newDepositFlowIntent(
                RuntimeEnvironment.getApplication(), "116", "Fixed-rate shekel deposit");
        controller = Robolectric.buildActivity(NewDepositFlowActivity.class, intent).setup();
        NewDepositFlowActivity activity = controller.get();
        NewDepositFlowPopulate populate = (NewDepositFlowPopulate) activity.getPopulator().getValue();
        waitFor(() -> populate.getStep1Response() != null && populate.getInterestInfoResponse() != null);
        assertEquals("1000", populate.getStep1Response().getMinDepositAmount());

        CurrencyEditText amount = activity.findViewById(R.id.new_deposit_flow_step1_amount);
        amount.mEditText.setText("2500");
        BottomBarView next = activity.findViewById(R.id.new_deposit_flow_step1_bottom_bar);
        next.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        waitFor(() -> populate.getStep2Response() != null);

        ViewPager pager = activity.findViewById(R.id.new_deposit_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("116", populate.getStep2requestBody().getProductNumber());
        assertEquals(0, new java.math.BigDecimal(populate.getStep2requestBody().getDepositingAmount())
                .compareTo(new java.math.BigDecimal("2500")));
        assertNotNull(populate.getStep2Response());
        assertEquals("Fixed-rate shekel deposit", populate.getStep2Response().getFullProductName());
    }
}
