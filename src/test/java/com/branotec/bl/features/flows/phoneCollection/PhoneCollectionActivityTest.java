package com.branotec.bl.features.flows.phoneCollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.phoneCollection.steps.PhoneCollectionStep1;
import com.branotec.bl.features.otp.OtpContainerDialog;
import com.branotec.bl.features.otp.OtpValidationFragment;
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
import stubserver.PhoneCollectionAndUpCardsEndpoints;

/**
 * Giving the bank a mobile number, opened as the update-details lobby and the login error dialogs open it
 * (kbaType "kbaoptional"): a number with a mobile prefix is sent, the bank (stand-in) sends a code to it, the
 * code typed in the OTP dialog confirms it and the flow reaches its confirmation step; a number without a
 * mobile prefix is refused on the screen with its error and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCollectionActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private String url;
    private String cookie;
    private ActivityController<PhoneCollectionActivity> controller;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        PhoneCollectionAndUpCardsEndpoints.register(BankServer.shared());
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneCollectionActivity.class)
                .putExtra("kbaType", "KBAOPTIONAL".toLowerCase());
        controller = Robolectric.buildActivity(PhoneCollectionActivity.class, intent).setup();
        idle();
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
        // The number kept for dana01 goes, so that later tests see the data file's phone again.
        BankServer.shared().reset();
    }

    @Test
    public void aMobileNumberConfirmedByTheCodeReachesTheConfirmation() throws Exception {
        PhoneCollectionActivity activity = controller.get();
        PhoneCollectionStep1 step = step1(activity);
        this.<PhoneEditText>view(activity, R.id.phone_collection_step1_israeli_phone_number).mEditText.setText("0529876543");
        this.<BottomBarView>view(activity, R.id.phoneCollectionDepositButtonsView).getMLeftClicked().invoke(null);

        String code = null;
        for (int i = 0; i < WAIT_MS / 20 && code == null; i++) {
            idle();
            code = PhoneCollectionAndUpCardsEndpoints.codeSentTo("dana01");
        }
        assertNotNull("the bank sent a code to the number", code);
        OtpValidationFragment otp = null;
        // The dialog opens once the app has the bank's answer, which can come after the code is stored.
        for (int i = 0; i < WAIT_MS / 20 && (otp == null || otp.getView() == null); i++) {
            idle();
            for (Fragment dialog : step.getChildFragmentManager().getFragments()) {
                if (!(dialog instanceof OtpContainerDialog)) continue;
                for (Fragment fragment : dialog.getChildFragmentManager().getFragments()) {
                    if (fragment instanceof OtpValidationFragment) otp = (OtpValidationFragment) fragment;
                }
            }
        }
        assertNotNull("the code dialog is open", otp);
        int[] pins = {R.id.otpPinEed1, R.id.otpPinEed2, R.id.otpPinEed3, R.id.otpPinEed4, R.id.otpPinEed5};
        // The dialog reads top to bottom: its title, then the code's boxes in one row (same top, left to right).
        View title = otp.requireView().findViewById(R.id.otpValidationTitle);
        int[] box = new int[2], before = new int[2];
        title.getLocationInWindow(before);
        int titleBottom = before[1] + title.getHeight();
        for (int i = 0; i < pins.length; i++) {
            otp.requireView().findViewById(pins[i]).getLocationInWindow(box);
            assertTrue("box " + (i + 1) + " at " + box[0] + "," + box[1] + ", the one before at " + before[0] + "," + before[1],
                    box[1] >= titleBottom && (i == 0 || (box[1] == before[1] && box[0] > before[0])));
            before = box.clone();
        }
        for (int i = 0; i < pins.length; i++) {
            ((EditText) otp.requireView().findViewById(pins[i])).setText(code.substring(i, i + 1));
            idle();
        }

        ViewPager pager = view(activity, R.id.phoneCollectionflowPager);
        for (int i = 0; i < WAIT_MS / 20 && pager.getCurrentItem() != 1; i++) idle();
        assertEquals("the confirmation step is shown", 1, pager.getCurrentItem());
        for (int i = 0; i < WAIT_MS / 20 && shadowOf(activity).getResultCode() != Activity.RESULT_OK; i++) idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue("the bank keeps the number", primaryNumber().contains("\"fullPhoneNumber\":\"0529876543\""));
    }

    @Test
    public void aNumberWithoutAMobilePrefixShowsItsErrorAndSendsNothing() throws Exception {
        PhoneCollectionActivity activity = controller.get();
        PhoneCollectionStep1 step = step1(activity);
        PhoneEditText phone = view(activity, R.id.phone_collection_step1_israeli_phone_number);
        phone.mEditText.setText("0329876543");
        this.<BottomBarView>view(activity, R.id.phoneCollectionDepositButtonsView).getMLeftClicked().invoke(null);
        idle();

        assertEquals(View.VISIBLE, phone.mErrorText.getVisibility());
        assertEquals(StaticDataManager.INSTANCE.getStaticText(53), phone.mErrorText.getText().toString());
        for (Fragment fragment : step.getChildFragmentManager().getFragments()) {
            assertTrue("no code dialog", !(fragment instanceof OtpContainerDialog));
        }
        assertNull(PhoneCollectionAndUpCardsEndpoints.codeSentTo("dana01"));
        assertEquals(0, this.<ViewPager>view(activity, R.id.phoneCollectionflowPager).getCurrentItem());
    }

    private PhoneCollectionStep1 step1(PhoneCollectionActivity activity) {
        PhoneCollectionStep1 step = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PhoneCollectionStep1) step = (PhoneCollectionStep1) fragment;
        }
        assertNotNull("the number step is shown", step);
        return step;
    }

    /** The user's primary phone, as the bank (stand-in) now gives it. */
    private String primaryNumber() throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(url + "ServerServices/party/phones/primary-number").openConnection();
        get.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = get.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    @SuppressWarnings("unchecked")
    private <V> V view(Activity activity, int id) {
        return (V) activity.findViewById(id);
    }
}
