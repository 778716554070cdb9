package com.branotec.bl.features.flows.scanChecks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.scanChecks.steps.ScanChecksFlowStep2;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.model.pullpullatur.ScanChecksPopulate;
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
import stubserver.ScEndpoints;

/**
 * The cheque deposit, opened as the app opens its action (ActionTypeEnum.CHECK_DEPOSIT): a first use shows
 * the service's terms (step 1); going on, the amount step asks the bank (stand-in) for the deposit's
 * limits and the customer's phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanChecksFlowTest {

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        ScEndpoints.register(BankServer.shared());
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
    public void theTermsLeadToTheAmountStepWithTheBanksLimitsAndPhone() throws Exception {
        Intent intent = ActionTypeEnum.Companion.getIntentById(ActionTypeEnum.CHECK_DEPOSIT.getId(), RuntimeEnvironment.getApplication());
        assertNotNull(intent);
        ActivityController<ScanChecksFlowActivity> controller =
                Robolectric.buildActivity(ScanChecksFlowActivity.class, intent).setup();
        ScanChecksFlowActivity activity = controller.get();
        idle(200);
        assertEquals(0, activity.getCurrentPagerPosition());
        TextView terms = activity.findViewById(R.id.scan_checks_step1_body);
        assertEquals(StaticDataManager.INSTANCE.getStaticText(2036), terms.getText().toString());

        activity.onProceed();
        ScanChecksFlowStep2 amountStep = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ScanChecksFlowStep2) amountStep = (ScanChecksFlowStep2) fragment;
        }
        assertNotNull(amountStep);
        ScanChecksPopulate populate = null;
        for (int i = 0; i < 250; i++) {
            idle(20);
            populate = amountStep.getPopulatorLiveData().getValue();
            if (populate != null && populate.getPhoneNumber() != null && populate.getScanChecksInitResponse() != null) break;
        }
        assertEquals(1, activity.getCurrentPagerPosition());
        assertEquals("1234567", populate.getPhoneNumber());
        assertEquals(ScEndpoints.CHEQUE_MAX_AMOUNT, populate.getScanChecksInitResponse().getChequeData().getChequeAmount());
        controller.destroy();
    }

    private static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
