package com.branotec.bl.features.flows.upControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.PhoneEditText;
import com.branotec.utils.widgets.view.BottomBarView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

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
import stubserver.ServiceRegistrationsEndpoints;
import stubserver.UserNameRecoveryEndpoints;

/**
 * Joining UP control as the profile starts it (its intro screen with the bank's terms, then the flow with the
 * terms' document): the phone on file, which the bank (stand-in) checks and sends a code to; the code typed;
 * the agreement accepted; the summary, after which the bank holds the user as joined, as the services list
 * that the profile's leave option reads shows.
 */
@RunWith(RobolectricTestRunner.class)
public class UpControlFlowActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private ActivityController<UpControlIntroActivity> intro;
    private ActivityController<UpControlFlowActivity> flow;
    private String url;
    private String cookie;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        UserNameRecoveryEndpoints.register(BankServer.shared());
        ServiceRegistrationsEndpoints.register(BankServer.shared());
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
        if (flow != null) flow.destroy();
        if (intro != null) intro.destroy();
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
        ServiceRegistrationsEndpoints.register(BankServer.shared());
    }

    @Test
    public void theCodeAndTheAgreementJoinTheUser() throws Exception {
        intro = Robolectric.buildActivity(UpControlIntroActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpControlIntroActivity.class)).setup();
        BottomBarView join = intro.get().findViewById(R.id.up_control_intro_buttons_view);
        Intent started = null;
        // The join button starts the flow once the bank's terms arrived.
        for (int i = 0; i < WAIT_MS / 20 && started == null; i++) {
            idle();
            join.getMLeftClicked().invoke(null);
            started = shadowOf(intro.get()).getNextStartedActivity();
        }
        assertNotNull("the intro starts the flow", started);
        assertEquals(UpControlFlowActivity.class.getName(), started.getComponent().getClassName());
        flow = Robolectric.buildActivity(UpControlFlowActivity.class, started).setup();
        UpControlFlowActivity activity = flow.get();

        PhoneEditText phone = activity.findViewById(R.id.up_control_phone);
        for (int i = 0; i < WAIT_MS / 20 && phone.mEditText.length() < 10; i++) idle();
        assertTrue("the phone on file fills the field", phone.mEditText.length() >= 10);
        ((BottomBarView) activity.findViewById(R.id.upcontrol_bottom_view)).getMLeftClicked().invoke(null);

        // The code's fields open once the app has the bank's answer, which can come after the code is stored.
        EditText first = activity.findViewById(R.id.upcontrolOtpPinEed1);
        for (int i = 0; i < WAIT_MS / 20 && (UserNameRecoveryEndpoints.phoneCodeOf("dana01") == null || !first.isEnabled()); i++) idle();
        String code = UserNameRecoveryEndpoints.phoneCodeOf("dana01");
        assertNotNull("a code was sent to the phone on file", code);
        assertEquals("the code step is shown", 1, activity.getCurrentPagerPosition());
        assertTrue("the code's fields are open", first.isEnabled());
        int[] pins = {R.id.upcontrolOtpPinEed1, R.id.upcontrolOtpPinEed2, R.id.upcontrolOtpPinEed3,
                R.id.upcontrolOtpPinEed4, R.id.upcontrolOtpPinEed5, R.id.upcontrolOtpPinEed6};
        for (int i = 0; i < pins.length; i++) {
            ((EditText) activity.findViewById(pins[i])).setText(code.substring(i, i + 1));
            idle();
        }

        // The agreement's approval opens once the bank's document arrived.
        View document = activity.findViewById(R.id.general_pdf_agreement_shimmer);
        for (int i = 0; i < WAIT_MS / 20 && (activity.getCurrentPagerPosition() != 2 || document.getVisibility() == View.VISIBLE); i++) {
            idle();
        }
        assertEquals("the agreement step is shown", 2, activity.getCurrentPagerPosition());
        ((BottomBarView) activity.findViewById(R.id.general_pdf_bottom_bar_view)).getMLeftClicked().invoke(null);

        // Only the bank's answer to the joining replaces the summary's placeholder.
        View placeholder = activity.findViewById(R.id.up_control_summery_title_shimmer);
        for (int i = 0; i < WAIT_MS / 20 && (activity.getCurrentPagerPosition() != 3 || placeholder.getVisibility() != View.GONE); i++) idle();
        assertEquals("the summary is shown", 3, activity.getCurrentPagerPosition());
        assertEquals("the bank's answer replaced the placeholder", View.GONE, placeholder.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.up_control_summery_title).getVisibility());
        assertTrue("the bank holds the user as joined", ServiceRegistrationsEndpoints.joinedUpControl("dana01"));
        String services = get(url + "ServerServices/customer-services/registration?csServices=UP_CONTROL&deviceId=1");
        assertTrue("the services list shows UP control as joined: " + services, services.contains("\"subscriptionStatusCode\":1"));
        assertFalse(services.contains("\"subscriptionStatusCode\":0"));
    }

    private String get(String address) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(address).openConnection();
        get.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = get.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }
}
