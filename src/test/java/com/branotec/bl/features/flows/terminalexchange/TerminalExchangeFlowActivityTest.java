package com.branotec.bl.features.flows.terminalexchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.BaseEditText;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;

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
import stubserver.FlowsPwEndpoints;

/**
 * The cash order opens from its action (TERMINAL_EXCHANGE, the intro) whose order button starts the flow; its first
 * step opens an order on the bank server stand-in, the euro button shows the euro's rate, and NEXT brings the amount
 * step, where an amount the euro's banknotes can make is accepted and the way to charge it is offered.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalExchangeFlowActivityTest {

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        FlowsPwEndpoints.register(BankServer.shared());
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
    public void theOrderOpensFromItsIntroAndItsFirstStepLeadsToTheAmount() throws Exception {
        Intent introIntent = ActionTypeEnum.Companion.getIntentById(ActionTypeEnum.TERMINAL_EXCHANGE.getId(),
                RuntimeEnvironment.getApplication());
        assertNotNull(introIntent);
        ActivityController<TerminalExchangeIntroActivity> intro = Robolectric.buildActivity(TerminalExchangeIntroActivity.class, introIntent).setup();
        BottomBarView order = intro.get().findViewById(R.id.terminal_intro_deposit_buttons_view);
        order.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        Intent flowIntent = shadowOf(intro.get()).getNextStartedActivity();
        intro.pause().stop().destroy();
        assertNotNull(flowIntent);
        assertEquals(TerminalExchangeFlowActivity.class.getName(), flowIntent.getComponent().getClassName());

        ActivityController<TerminalExchangeFlowActivity> controller = Robolectric.buildActivity(TerminalExchangeFlowActivity.class, flowIntent).setup();
        try {
            TerminalExchangeFlowActivity activity = controller.get();
            RecyclerView currencies = activity.findViewById(R.id.terminalCurrencyPickerList);
            waitFor(() -> currencies.getAdapter() != null && currencies.getAdapter().getItemCount() == 3, () -> "no currency buttons");
            // the euro's button, as the list binds it (the pager's page gets no layout pass here)
            RecyclerView.Adapter adapter = currencies.getAdapter();
            RecyclerView.ViewHolder euro = adapter.createViewHolder(currencies, adapter.getItemViewType(1));
            adapter.bindViewHolder(euro, 1);
            euro.itemView.performClick();
            TextView details = activity.findViewById(R.id.terminalCurrencyDetails);
            waitFor(() -> details.getVisibility() == View.VISIBLE, () -> "no rate shown");
            assertTrue(details.getText().toString(), details.getText().toString().contains("3.9820"));

            BottomBarView next = activity.findViewById(R.id.terminalExchangeButtonsView);
            next.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
            ViewPager pager = activity.findViewById(R.id.terminalExchangePager);
            waitFor(() -> pager.getCurrentItem() == 1 && activity.findViewById(R.id.terminalExchangeStep2HowMuch) != null,
                    () -> "step " + pager.getCurrentItem());

            BaseEditText howMuch = activity.findViewById(R.id.terminalExchangeStep2HowMuch);
            howMuch.setText("250");
            activity.findViewById(R.id.terminalExchangeStep2CheckAmount).performClick();
            TextView chargeWay = activity.findViewById(R.id.terminalExchangeStep2ChargeFirst);
            waitFor(() -> chargeWay.getVisibility() == View.VISIBLE, () -> "no charge way offered");
            assertEquals("From the current account, in shekels", chargeWay.getText().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.terminalExchangeStep2ChargeSecond).getVisibility());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    private static void waitFor(BooleanSupplier condition, Supplier<String> state) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(state.get(), condition.getAsBoolean());
    }
}
