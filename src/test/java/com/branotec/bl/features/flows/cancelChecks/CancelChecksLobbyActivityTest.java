package com.branotec.bl.features.flows.cancelChecks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.cancelChecks.adapter.CancelChecksAdapter;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.helpers.NavigatorHelper;
import com.branotec.bl.model.response.cancelChecks.CancelChecksInitItems;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.BaseEditText;
import com.branotec.utils.widgets.CurrencyEditText;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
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

import stubserver.BankServer;
import stubserver.Ft1Endpoints;

/**
 * Cancelling cheques (cancelChecks) as the app starts it (ActionTypeEnum.CHECK_CANCELLATION): the lobby lists the
 * cheque that the bank (stand-in, bank.json) holds as cancelled; its button opens the flow, whose first step offers
 * a signed cheque's cancellation (the account has a cheque still to be paid), and the cheque given in step 2 is
 * checked by the bank, which answers that it will not be paid.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelChecksLobbyActivityTest {

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        Ft1Endpoints.register(BankServer.shared());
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
    public void lobbyListsTheCancelledChequeAndTheFlowChecksTheChequeToCancel() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new NavigatorHelper().startAction(caller, false, ActionTypeEnum.CHECK_CANCELLATION, null, null);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull(started);
        CancelChecksLobbyActivity lobby = Robolectric.buildActivity(CancelChecksLobbyActivity.class, started).setup().get();
        RecyclerView list = lobby.findViewById(R.id.cancelChecksLobbyList);
        CancelChecksAdapter adapter = (CancelChecksAdapter) list.getAdapter();
        waitFor(() -> adapter.getMItems().get(0).getChequeTraitCode() != null, () -> "rows " + adapter.getMItems());
        assertEquals(1, adapter.getMItems().size());
        CancelChecksInitItems row = adapter.getMItems().get(0);
        assertEquals("100220", row.getChequeSerialNumber());
        assertEquals("300.00", row.getChequeAmount());
        assertEquals("Avi Mizrahi", row.getBeneficiaryName());

        BottomBarView cancel = lobby.findViewById(R.id.cancelChecksLobbyButton);
        cancel.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        Intent flowIntent = shadowOf(lobby).getNextStartedActivity();
        assertEquals(CancelChecksFlowActivity.class.getName(), flowIntent.getComponent().getClassName());
        CancelChecksFlowActivity flow = Robolectric.buildActivity(CancelChecksFlowActivity.class, flowIntent).setup().get();
        View signed = flow.findViewById(R.id.cancel_checks_step1_signed_checks_cover);
        // The cover shows from the layout's start; the shimmer goes only once the bank's cancellation types are in.
        View shimmer = flow.findViewById(R.id.cancel_checks_step1_signed_check_title_shimmer);
        waitFor(() -> shimmer.getVisibility() == View.GONE && signed.getVisibility() == View.VISIBLE, () -> "no signed-cheque cancellation offered");

        signed.performClick();
        BottomBarView next = flow.findViewById(R.id.cancel_checks_step1_button);
        next.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        ViewPager pager = flow.findViewById(R.id.activity_cancel_checks_pager);
        waitFor(() -> pager.getCurrentItem() == 1, () -> "step " + pager.getCurrentItem());

        BaseEditText number = flow.findViewById(R.id.cancel_checks_step2_check_number);
        number.mEditText.setText("100232");
        CurrencyEditText amount = flow.findViewById(R.id.cancel_checks_step2_check_amount);
        amount.mEditText.setText("1200");
        BottomBarView proceed = flow.findViewById(R.id.cancel_checks_step2_button);
        proceed.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        waitFor(() -> pager.getCurrentItem() == 2 && texts(flow.getWindow().getDecorView()).contains("Cheque 100232 will not be paid"),
                () -> "step " + pager.getCurrentItem() + ", " + texts(flow.getWindow().getDecorView()));
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Runs the main looper, its clock moving with the real one, until the condition holds. */
    private static void waitFor(BooleanSupplier condition, Supplier<String> state) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(state.get(), condition.getAsBoolean());
    }
}
