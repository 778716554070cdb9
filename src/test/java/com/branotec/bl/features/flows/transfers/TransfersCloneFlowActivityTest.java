package com.branotec.bl.features.flows.transfers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.transfers.steps.TransfersFlowStep3;
import com.branotec.bl.model.pullpullatur.TransfersPopulate;
import com.branotec.bl.model.response.transfers.Transfer;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.CurrencyEditText;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;
import com.google.gson.Gson;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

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
import stubserver.PersonalDetailsEndpoints;

/**
 * A transfer repeated from the lobby (its CLONE_TRANSFER start: the transfer picked goes as beneficiary_selected):
 * the first step opens the transfer on the bank server stand-in and names the credited account's bank from the
 * stand-in's banks; with a new amount, NEXT brings the confirmation, which the stand-in confirms for that account.
 */
@RunWith(RobolectricTestRunner.class)
public class TransfersCloneFlowActivityTest {

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        PersonalDetailsEndpoints.register(BankServer.shared());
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
    public void theRepeatedTransferKeepsItsAccountAndGoesToConfirmation() throws Exception {
        Transfer picked = new Gson().fromJson("{\"creditedBankNumber\":\"12\",\"creditedBranchNumber\":\"610\","
                + "\"creditedAccountNumber\":\"222333\",\"beneficiaryName\":\"Yoni Cohen\",\"eventAmount\":\"175.00\"}", Transfer.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransfersCloneFlowActivity.class)
                .putExtra("beneficiary_selected", picked)
                .putExtra("transfers_state", TransfersFlow.CLONE_TRANSFER.getFlow());
        ActivityController<TransfersCloneFlowActivity> controller = Robolectric.buildActivity(TransfersCloneFlowActivity.class, intent).setup();
        try {
            TransfersCloneFlowActivity activity = controller.get();
            TextView account = activity.findViewById(R.id.transfers_clone_account);
            waitFor(() -> account.getText().toString().contains("Stand-in Bank"), () -> "account shown: " + account.getText());
            assertTrue(account.getText().toString(), account.getText().toString().contains("12-610-222333"));

            CurrencyEditText amount = activity.findViewById(R.id.transfers_clone_amount);
            amount.setText("120");
            BottomBarView next = activity.findViewById(R.id.transfers_clone_buttons_view);
            next.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
            ViewPager pager = activity.findViewById(R.id.transfers_flow_pager);
            waitFor(() -> pager.getCurrentItem() == 1 && confirmed(activity) != null, () -> "step " + pager.getCurrentItem());
            TransfersPopulate populate = confirmed(activity);
            assertEquals("222333", populate.getTransfersBodyStep3().getCreditedAccountNumber());
            assertEquals(0, new java.math.BigDecimal("120").compareTo(new java.math.BigDecimal(populate.getTransfersBodyStep3().getEventAmount())));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** The flow's data once the confirmation step has the stand-in's answer (it names the paying account). */
    private static TransfersPopulate confirmed(TransfersCloneFlowActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TransfersFlowStep3) {
                TransfersPopulate populate = ((TransfersFlowStep3) fragment).getPopulatorLiveData().getValue();
                if (populate != null && populate.getPayingAccountName() != null) return populate;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition, Supplier<String> state) throws InterruptedException {
        for (int i = 0; i < 60_000 / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(state.get(), condition.getAsBoolean());
    }
}
