package com.branotec.bl.features.flows.chargeMyAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.helpers.NavigatorHelper;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.BaseEditText;
import com.branotec.utils.widgets.view.BottomBarView;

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
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;
import stubserver.FlowsAcEndpoints;

/**
 * Creating a debit authorization: the action the lobby starts it by opens the flow, step 1 starts at the bank
 * (the stand-in), and the institution code typed is looked up there; the account already authorizes that
 * institution (bank.json), so the bank's message about it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeMyAccountFlowActivityTest {

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        BankServer.shared().reset();
        FlowsAcEndpoints.register(BankServer.shared());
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
    public void theInstitutionCodeTypedIsLookedUpAtTheBank() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new NavigatorHelper().startAction(host, false, ActionTypeEnum.CREATE_DEBIT_AUTHORIZATION_FROM_LOBBY, null, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ChargeMyAccountFlowActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ChargeMyAccountFlowActivity> controller =
                Robolectric.buildActivity(ChargeMyAccountFlowActivity.class, started).setup();
        ChargeMyAccountFlowActivity flow = controller.get();
        BaseEditText code = flow.findViewById(R.id.charge_my_account_step1_institution_code);
        // The step shows its form half a second after the bank answers its start.
        waitFor(() -> code.getVisibility() == View.VISIBLE);

        code.mEditText.setText("044");
        BottomBarView find = flow.findViewById(R.id.charge_my_account_Step1_find_institution_button);
        find.getMLeftClicked().invoke(null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.error_body_text);
        assertTrue(String.valueOf(message == null ? null : message.getText()),
                message != null && message.getText().toString().contains("Electric Company"));
        controller.destroy();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
