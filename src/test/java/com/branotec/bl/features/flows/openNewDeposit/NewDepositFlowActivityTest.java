package com.branotec.bl.features.flows.openNewDeposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.openNewDeposit.steps.NewDepositStep5;
import com.branotec.bl.features.flows.openNewDeposit.steps.NewDepositStep6;
import com.branotec.bl.model.pullpullatur.NewDepositFlowPopulate;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.BaseEditText;
import com.branotec.utils.widgets.CurrencyEditText;
import com.branotec.utils.widgets.SwitchBtnView;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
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
import stubserver.OpenNewDepositEndpoints;

/**
 * Opening a deposit: step 1 loads the offer's terms from the bank (stand-in); the amount given goes, with
 * the offer, into the step-2 request, which the bank accepts for an amount above the offer's minimum; the
 * period, the interest's route and where it is paid, the nickname, the approval and the agreement lead to
 * the result, after which the bank lists the new deposit by its nickname, also among the deposits' requests, and
 * the account holds the amount less.
 */
@RunWith(RobolectricTestRunner.class)
public class NewDepositFlowActivityTest {

    private ActivityController<NewDepositFlowActivity> controller;
    private String url;
    private String cookie;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        BankServer.shared().reset();
        OpenNewDepositEndpoints.register(BankServer.shared());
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
        if (controller != null) controller.destroy();
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
        BankServer.shared().reset();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60_000 / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void theDepositAskedForIsOpenedFromTheAccount() throws Exception {
        BigDecimal balanceBefore = JsonParser.parseString(get("general/accounts/selectedAccount/totalBalances"))
                .getAsJsonObject().get("currentBalance").getAsBigDecimal();
        // As the lobby starts the flow for the offer tapped.
        Intent intent = NewDepositFlowActivity.Companion.newDepositFlowIntent(
                RuntimeEnvironment.getApplication(), "116", "Fixed-rate shekel deposit");
        controller = Robolectric.buildActivity(NewDepositFlowActivity.class, intent).setup();
        NewDepositFlowActivity activity = controller.get();
        NewDepositFlowPopulate populate = (NewDepositFlowPopulate) activity.getPopulator().getValue();
        waitFor(() -> populate.getStep1Response() != null && populate.getInterestInfoResponse() != null);
        assertEquals("1000", populate.getStep1Response().getMinDepositAmount());

        // More than the account's balance, within what step 1 offers (the balance with the credit line).
        assertTrue(balanceBefore + " " + texts(activity.findViewById(R.id.new_deposit_flow_step1_balance_header)), balanceBefore.compareTo(new BigDecimal("12000")) < 0
                && texts(activity.findViewById(R.id.new_deposit_flow_step1_balance_header)).contains(String.format(java.util.Locale.US, "%,.2f", balanceBefore.add(new BigDecimal("10000")))));
        CurrencyEditText amount = activity.findViewById(R.id.new_deposit_flow_step1_amount);
        amount.mEditText.setText("12000");
        BottomBarView next = activity.findViewById(R.id.new_deposit_flow_step1_bottom_bar);
        next.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        waitFor(() -> populate.getStep2Response() != null);

        ViewPager pager = activity.findViewById(R.id.new_deposit_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("116", populate.getStep2requestBody().getProductNumber());
        assertEquals(0, new java.math.BigDecimal(populate.getStep2requestBody().getDepositingAmount())
                .compareTo(new java.math.BigDecimal("12000")));
        assertNotNull(populate.getStep2Response());
        assertEquals("Fixed-rate shekel deposit", populate.getStep2Response().getFullProductName());

        // The period and its renewals (the offer renews, the user says how often), then the interest's route and
        // where it is paid, then the nickname, which leads to the approval: it asks the bank again for the
        // deposit's terms, the agreement's text among them.
        this.<BaseEditText>view(activity, R.id.new_deposit_step2_how_many_times_ed).mEditText.setText("2");
        int[] bars = {R.id.new_deposit_step2_bottom_bar, R.id.new_deposit_step3_bottom_bar, R.id.new_deposit_step4_bottom_bar};
        Object[] asked = new Object[1];
        for (int step = 0; step < bars.length; step++) {
            int page = step + 2;
            asked[0] = populate.getStep2Response();
            if (page == 4) this.<BaseEditText>view(activity, R.id.new_deposit_step4_nickname).mEditText.setText("Wedding savings");
            this.<BottomBarView>view(activity, bars[step]).getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
            waitFor(() -> pager.getCurrentItem() == page);
            assertEquals(page, pager.getCurrentItem());
        }
        waitFor(() -> populate.getStep2Response() != asked[0]);
        assertTrue("the bank answered the approval", populate.getStep2Response() != asked[0]);
        this.<BottomBarView>stepView(activity, NewDepositStep5.class, R.id.new_deposit_step5_bottom_bar).getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        waitFor(() -> pager.getCurrentItem() == 5 && this.<TextView>view(activity, R.id.new_deposit_step_6_agreement_text).getText().length() > 0);
        assertEquals("the agreement is shown", 5, pager.getCurrentItem());
        TextView agreement = view(activity, R.id.new_deposit_step_6_agreement_text);
        assertTrue(agreement.getText().toString(), agreement.getText().toString().contains("12,000"));
        // The agreement's page holds a bottom bar of the approval's id.
        this.<BottomBarView>stepView(activity, NewDepositStep6.class, R.id.new_deposit_step5_bottom_bar).getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);

        // The result shows the bank's number of the deposit opened (dana01's third, after her two in bank.json).
        waitFor(() -> pager.getCurrentItem() == 6
                && this.<TextView>view(activity, R.id.new_deposit_step7_event_id).getText().toString().trim().length() > 0);
        assertEquals("the result is shown", 6, pager.getCurrentItem());
        TextView opened = view(activity, R.id.new_deposit_step7_event_id);
        assertTrue(opened.getText().toString(), opened.getText().toString().trim().endsWith("3"));
        String when = this.<TextView>view(activity, R.id.new_deposit_step7_date_and_time).getText().toString();
        assertTrue(when, when.matches("On \\d\\d\\.\\d\\d\\.\\d\\d at \\d\\d:\\d\\d"));
        String deposits = get("deposits-and-savings/deposits?type=deposit&view=details");
        assertTrue("the bank lists the new deposit by its name: " + deposits, deposits.contains("\"shortProductName\":\"Wedding savings\"")
                && deposits.contains("\"principalAmount\":\"12000.00\""));
        String status = get("deposits-and-savings/deposits/orders?view=status");
        assertTrue("the deposits' status lists the request: " + status, status.contains("\"fullProductName\":\"Wedding savings\""));
        BigDecimal balanceAfter = JsonParser.parseString(get("general/accounts/selectedAccount/totalBalances"))
                .getAsJsonObject().get("currentBalance").getAsBigDecimal();
        assertEquals("the account is debited", 0, new BigDecimal("12000").compareTo(balanceBefore.subtract(balanceAfter)));
    }

    /**
     * A prime deposit (206) without renewal whose interest goes the second way: next on the interest's step sends
     * the bank the crediting method it asks for, and once the bank has answered, next leads on to the nickname.
     */
    @Test
    public void aPrimeDepositWithoutRenewalGoesOnFromTheInterestStep() throws Exception {
        Intent intent = NewDepositFlowActivity.Companion.newDepositFlowIntent(
                RuntimeEnvironment.getApplication(), "206", "Prime-linked shekel deposit");
        controller = Robolectric.buildActivity(NewDepositFlowActivity.class, intent).setup();
        NewDepositFlowActivity activity = controller.get();
        NewDepositFlowPopulate populate = (NewDepositFlowPopulate) activity.getPopulator().getValue();
        waitFor(() -> populate.getStep1Response() != null && populate.getInterestInfoResponse() != null);
        this.<CurrencyEditText>view(activity, R.id.new_deposit_flow_step1_amount).mEditText.setText("6000");
        this.<BottomBarView>view(activity, R.id.new_deposit_flow_step1_bottom_bar).getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        waitFor(() -> populate.getStep2Response() != null);
        ViewPager pager = activity.findViewById(R.id.new_deposit_pager);

        // The renewal off.
        SwitchBtnView renewal = view(activity, R.id.new_deposit_step2_renewal_switch);
        waitFor(() -> renewal.isEnabled() && renewal.getCurrentState());
        Object[] asked = {populate.getStep2Response()};
        renewal.performClick();
        waitFor(() -> populate.getStep2Response() != asked[0]);
        assertEquals(Integer.valueOf(1), populate.getStep2requestBody().getProductRenewalIndication());
        this.<BottomBarView>view(activity, R.id.new_deposit_step2_bottom_bar).getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        waitFor(() -> pager.getCurrentItem() == 2);
        assertEquals(2, pager.getCurrentItem());

        // The interest added to the deposit (the second way), then next, which sends the bank the crediting method.
        RecyclerView ways = view(activity, R.id.new_deposit_step3_where_interest_is_transferred_radio_buttons_list);
        waitFor(() -> ways.findViewHolderForAdapterPosition(1) != null);
        asked[0] = populate.getStep2Response();
        ways.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.new_deposit_button).performClick();
        waitFor(() -> populate.getStep2Response() != asked[0]);
        assertEquals(3, populate.getCommisionStatus());
        BottomBarView next = view(activity, R.id.new_deposit_step3_bottom_bar);
        asked[0] = populate.getStep2Response();
        next.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        waitFor(() -> populate.getStep2Response() != asked[0] || pager.getCurrentItem() == 3);
        if (pager.getCurrentItem() != 3) next.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        waitFor(() -> pager.getCurrentItem() == 3);
        assertEquals("the nickname's step is shown", 3, pager.getCurrentItem());
        assertEquals(Integer.valueOf(3), populate.getStep2requestBody().getInterestCreditedMethodCode());
    }

    private static String texts(android.view.View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private String get(String service) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(url + "ServerServices/" + service).openConnection();
        get.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = get.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @SuppressWarnings("unchecked")
    private <V> V view(NewDepositFlowActivity activity, int id) {
        return (V) activity.findViewById(id);
    }

    /** A view of the step's own page. */
    @SuppressWarnings("unchecked")
    private <V> V stepView(NewDepositFlowActivity activity, Class<? extends Fragment> step, int id) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (step.isInstance(fragment)) return (V) fragment.requireView().findViewById(id);
        }
        throw new AssertionError(step.getSimpleName() + " is not shown");
    }
}
