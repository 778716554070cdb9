package com.branotec.bl.features.flows.chargeMyAccount.updatePermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.chargeMyAccount.updatePermission.steps.ChargeMyAccountUpdateStep2;
import com.branotec.bl.features.flows.chargeMyAccount.updatePermission.viewModel.ChargeMyAccountUpdateState;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.BankServer;
import stubserver.DdEndpoints;

/**
 * Updating a debit authorization, as the authorizations lobby starts it (the institution's ids in a bundle):
 * step 1 shows the authorization as the bank (the stand-in, bank.json) holds it, and going on has the bank
 * check the limit taken off.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeMyAccountUpdateFlowActivityTest {

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        BankServer.shared().reset();
        DdEndpoints.register(BankServer.shared());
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
    public void stepOneShowsTheAuthorizationAndTheBankChecksTheChange() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("institution_party_id", "510001");
        bundle.putString("institution_serial_id", "44");
        bundle.putString("id_product_details", "510001-44");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargeMyAccountUpdateFlowActivity.class)
                .putExtra("charge_my_account_update_bundle", bundle);
        ActivityController<ChargeMyAccountUpdateFlowActivity> controller =
                Robolectric.buildActivity(ChargeMyAccountUpdateFlowActivity.class, intent).setup();
        ChargeMyAccountUpdateFlowActivity flow = controller.get();
        TextView institute = flow.findViewById(R.id.charge_my_account_update_step1_institute);
        waitFor(() -> "Electric Company".contentEquals(institute.getText()));

        // The limit is taken off (an empty field asks for none).
        ((BaseEditText) flow.findViewById(R.id.charge_my_account_update_step1_max_charge_amount_input)).mEditText.setText("");
        ((BottomBarView) flow.findViewById(R.id.charge_my_account_update_step1_buttons_view)).getMLeftClicked().invoke(null);
        ChargeMyAccountUpdateStep2 step2 = (ChargeMyAccountUpdateStep2) flow.getListOfFragments().get(1).getMFrag();
        waitFor(() -> step2.getViewModel().getMLiveData().getValue() instanceof ChargeMyAccountUpdateState.SuccessCheckPermissionDetails);
        assertEquals("", flow.getPopulator().getValue().getPermissionDetailsBody().getMaxAmount());
        controller.destroy();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
