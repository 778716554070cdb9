package com.branotec.bl.features.flows.upCard;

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

import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.contactAfterLogin.ContactAfterLoginTechnicalSupportActivity;
import com.branotec.bl.features.flows.contactAfterLogin.network.ContactAfterLoginNetworkManager;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.helpers.NavigatorHelper;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.CurrencyEditText;
import com.branotec.utils.widgets.PhoneEditText;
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
import org.robolectric.annotation.GraphicsMode;

import stubserver.BankServer;
import stubserver.ContactAfterLoginEndpoints;
import stubserver.PhoneCollectionAndUpCardsEndpoints;

/**
 * Charging an UP card, started as the app starts the UP_CARD_DEPOSIT action: the lobby shows the user's UP
 * card with its balance (bank.json: 150), charging 200 goes through the amount step to the confirmation,
 * which shows the card's balance after the charge (350), and its approval to the summary of the charge, after
 * which the bank (stand-in) holds the card at 350. Discharging goes the same way from the card's discharge button:
 * the card is lower and the account credited.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // art is decoded as on a phone, so a drawable that is no bitmap decodes to none
public class UpCardChargeFlowActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private ActivityController<UpCardChargeFlowActivity> controller;
    private String url;
    private String cookie;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        BankServer.shared().reset();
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
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void chargingTheCardShowsItsNewBalance() throws Exception {
        // The home has built technical support's network manager (its contact tab) before a card is loaded.
        ContactAfterLoginNetworkManager.INSTANCE.getInfo();
        goThroughTheFlow(R.id.up_card_item_charge_card_button, "200", "350");
        String cards = get(url + "ServerServices/plastic-cards/plasticCards/upCard?view=balance");
        assertTrue("the bank moved the amount to the card: " + cards, cards.contains("\"plasticCardBalanceAmount\":\"350.00\""));

        // Then technical support's call back: it goes with the card step's data-header on its path, and waits at the bank.
        ContactAfterLoginEndpoints.register(BankServer.shared());
        ActivityController<ContactAfterLoginTechnicalSupportActivity> support = Robolectric.buildActivity(ContactAfterLoginTechnicalSupportActivity.class,
                ContactAfterLoginTechnicalSupportActivity.Companion.getIntent(RuntimeEnvironment.getApplication(), "1")).setup();
        ((PhoneEditText) support.get().findViewById(R.id.terminal_exchange_step4_beneficiaries_order_phone)).setFormattedText("0501234567");
        ((BottomBarView) support.get().findViewById(R.id.terminal_exchange_step4_beneficiaries_confirm_send)).getMLeftClicked()
                .invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        for (int i = 0; i < WAIT_MS / 20 && ContactAfterLoginEndpoints.waitingCall("050-1234567") == null; i++) idle();
        support.destroy();
        assertTrue("no call back waits at the bank after the card's step " + SessionManager.getInstance().getDataHeader(),
                SessionManager.getInstance().getDataHeader().startsWith("up") && ContactAfterLoginEndpoints.waitingCall("050-1234567") != null);
    }

    /** Discharging 100 of the card's 150 back to the account: the card is left with 50, the account has 100 more. */
    @Test
    public void dischargingTheCardCreditsTheAccount() throws Exception {
        BigDecimal before = accountBalance();
        goThroughTheFlow(R.id.up_card_item_discharge_card_button, "100", "50");
        String cards = get(url + "ServerServices/plastic-cards/plasticCards/upCard?view=balance");
        assertTrue("the bank took the amount off the card: " + cards, cards.contains("\"plasticCardBalanceAmount\":\"50.00\""));
        assertEquals(0, before.add(new BigDecimal("100")).compareTo(accountBalance()));
    }

    /**
     * From the UP_CARD_DEPOSIT action: the lobby's card (balance 150), its button, the amount, the confirmation
     * (which shows the card's balance after it) and its approval, to the summary of the amount moved.
     */
    private void goThroughTheFlow(int cardButton, String amountTyped, String balanceAfter) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new NavigatorHelper().startAction(home, false, ActionTypeEnum.UP_CARD_DEPOSIT, null, null);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(UpCardChargeFlowActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(UpCardChargeFlowActivity.class, started).setup();
        UpCardChargeFlowActivity activity = controller.get();

        View button = null;
        // The loading row has the buttons too; only the bank's card fills in the balance.
        for (int i = 0; i < WAIT_MS / 20 && (button == null
                || ((TextView) activity.findViewById(R.id.up_card_item_balance_nis_text)).getText().length() == 0); i++) {
            idle();
            button = activity.findViewById(cardButton);
        }
        assertNotNull("the lobby lists the UP card", button);
        TextView balance = activity.findViewById(R.id.up_card_item_balance_nis_text);
        assertTrue(balance.getText().toString(), balance.getText().toString().contains("150"));
        assertEquals("no empty state over the listed card", View.GONE, activity.findViewById(R.id.up_card_zero_state).getVisibility());
        button.performClick();

        CurrencyEditText amount = null;
        for (int i = 0; i < WAIT_MS / 20 && (amount == null || !amount.mEditText.isEnabled()); i++) {
            idle();
            amount = activity.findViewById(R.id.up_card_charge_1_amount);
        }
        assertNotNull(amount);
        assertTrue("the amount opens once the bank gave the card's limits", amount.mEditText.isEnabled());
        amount.mEditText.setText(amountTyped);
        idle();
        this.<BottomBarView>view(activity, R.id.up_card_charge_1_buttons_view).getMLeftClicked().invoke(null);

        ViewPager pager = view(activity, R.id.upCardDepositPager);
        View loading = null;
        for (int i = 0; i < WAIT_MS / 20 && (pager.getCurrentItem() != 2 || loading == null || loading.getVisibility() != View.GONE); i++) {
            idle();
            loading = activity.findViewById(R.id.up_card_charge_2_comment_shimmer);
        }
        assertEquals("the approval step is shown", 2, pager.getCurrentItem());
        assertEquals("the bank's answer replaced the placeholders", View.GONE, loading.getVisibility());
        String confirmation = texts(activity.findViewById(R.id.up_card_charge_2_list));
        assertTrue("the confirmation shows the amount and the card's balance after it: " + confirmation,
                confirmation.contains("\u20aa" + amountTyped) && confirmation.contains("\u20aa" + balanceAfter));
        this.<BottomBarView>view(activity, R.id.up_card_charge_2_bottom_button).getMLeftClicked().invoke(null);

        TextView moved = null;
        for (int i = 0; i < WAIT_MS / 20 && (pager.getCurrentItem() != 3 || moved == null || !moved.getText().toString().contains(amountTyped)); i++) {
            idle();
            moved = activity.findViewById(R.id.up_card_step3_final_value);
        }
        assertEquals("the summary is shown", 3, pager.getCurrentItem());
        assertTrue(moved.getText().toString(), moved.getText().toString().contains(amountTyped));
    }

    private BigDecimal accountBalance() throws Exception {
        String body = get(url + "ServerServices/general/accounts/selectedAccount/totalBalances");
        return new BigDecimal(JsonParser.parseString(body).getAsJsonObject().get("currentBalance").getAsString());
    }

    /** The texts of the text views under a view, one a line. */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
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

    @SuppressWarnings("unchecked")
    private <V> V view(Activity activity, int id) {
        return (V) activity.findViewById(id);
    }
}
