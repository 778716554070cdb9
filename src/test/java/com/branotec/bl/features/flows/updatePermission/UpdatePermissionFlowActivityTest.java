package com.branotec.bl.features.flows.updatePermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.updatePermission.steps.UpdatePermissionStep1;
import com.branotec.bl.features.otp.OtpContainerDialog;
import com.branotec.bl.features.otp.OtpValidationFragment;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.networkmanager.SessionManager;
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
import stubserver.LoginPartRoutes;

/**
 * Updating the account's permissions, started as the app starts the UPDATE_PERMISSIONS action: the first step
 * lists the bank's (stand-in's) levels with the account's current one (bank.json: "information only") chosen,
 * and links their legal agreement; choosing "all actions" and going on sends the change, which the bank takes only after a code sent to the
 * phone: the code typed in the code dialog lets it through, the last step shows the change done, and the bank
 * holds the new level (its list shows it as current).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePermissionFlowActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private static final String ALL_ACTIONS = "All actions in the digital channels";

    private ActivityController<UpdatePermissionFlowActivity> controller;
    private String url;
    private String cookie;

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
        useUpOldCode(url, cookie);
        ServiceRegistrationsEndpoints.register(BankServer.shared());
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.destroy();
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
        ServiceRegistrationsEndpoints.register(BankServer.shared());
    }

    @Test
    public void allActionsConfirmedByTheCodeBecomeTheAccountsPermission() throws Exception {
        // As the app opens the action's screen.
        Intent started = ActionTypeEnum.Companion.getIntentById(ActionTypeEnum.UPDATE_PERMISSIONS.getId(), RuntimeEnvironment.getApplication());
        assertEquals(UpdatePermissionFlowActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(UpdatePermissionFlowActivity.class, started).setup();
        UpdatePermissionFlowActivity activity = controller.get();

        TextView all = activity.findViewById(R.id.text_permission_all);
        for (int i = 0; i < WAIT_MS / 20 && !ALL_ACTIONS.contentEquals(all.getText()); i++) idle();
        assertEquals("the bank's levels are listed", ALL_ACTIONS, all.getText().toString());
        assertTrue("the current level is chosen", ((RadioButton) activity.findViewById(R.id.radioButton_info_only)).isChecked());
        assertTrue("the terms link has the bank's agreement", activity.getSupportFragmentManager().getFragments().stream().anyMatch(
                f -> f instanceof UpdatePermissionStep1 && ((UpdatePermissionStep1) f).getMViewModel().getMLiveData().getValue()
                        instanceof UpdatePermissionState.step1SuccessWithPdf));
        activity.findViewById(R.id.cover_all).performClick();
        ((BottomBarView) activity.findViewById(R.id.updatePermissionButtonsView)).getMLeftClicked().invoke(null);

        ViewPager pager = activity.findViewById(R.id.updatePermissionflowPager);
        String code = null;
        OtpValidationFragment otp = null;
        // The bank asks for a step-up code; the dialog opens and the code goes to the phone.
        for (int i = 0; i < WAIT_MS / 20 && (code == null || otp == null || otp.getView() == null); i++) {
            idle();
            code = LoginPartRoutes.lastCodeSentTo("dana01");
            for (Fragment dialog : activity.getSupportFragmentManager().getFragments()) {
                if (!(dialog instanceof OtpContainerDialog)) continue;
                for (Fragment fragment : dialog.getChildFragmentManager().getFragments()) {
                    if (fragment instanceof OtpValidationFragment) otp = (OtpValidationFragment) fragment;
                }
            }
        }
        assertEquals("the last step is shown", 1, pager.getCurrentItem());
        assertNotNull("a code was sent to the phone", code);
        assertNotNull("the code dialog is open", otp);
        int[] pins = {R.id.otpPinEed1, R.id.otpPinEed2, R.id.otpPinEed3, R.id.otpPinEed4, R.id.otpPinEed5};
        for (int i = 0; i < pins.length; i++) {
            ((EditText) otp.requireView().findViewById(pins[i])).setText(code.substring(i, i + 1));
            idle();
        }

        // Only the bank's answer to the change replaces the last step's placeholders and sets the result.
        View placeholder = activity.findViewById(R.id.UpdatePermissionStep2ApproveTypeShimmer);
        for (int i = 0; i < WAIT_MS / 20 && placeholder.getVisibility() != View.GONE; i++) idle();
        assertEquals("the last step shows the done change", View.GONE, placeholder.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.UpdatePermissionStep2ApproveType).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("the bank holds the new level", Integer.valueOf(3), ServiceRegistrationsEndpoints.authorizationOf("12-600-123456"));
        String list = get(url + "ServerServices/general/accounts/selectedAccount/authorizations/updateAuthorizations");
        assertTrue("the bank's list shows it as current: " + list, list.contains("\"code\":3"));
    }

    private String get(String address) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(address).openConnection();
        get.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = get.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A code that an earlier test left unused would pass for the one this test waits for: it is used up first. */
    private static void useUpOldCode(String url, String cookie) throws Exception {
        String old = LoginPartRoutes.lastCodeSentTo("dana01");
        if (old == null) return;
        HttpURLConnection verify = (HttpURLConnection) new URL(url + "stepup/otp/verify").openConnection();
        verify.setRequestMethod("POST");
        verify.setDoOutput(true);
        verify.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        verify.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (OutputStream out = verify.getOutputStream()) {
            out.write(("otp=" + old).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, verify.getResponseCode());
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }
}
