package com.branotec.bl.features.flows.chargeMyAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.data.UserDataManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.helpers.NavigatorHelper;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.BaseEditText;
import com.branotec.utils.widgets.CurrencyEditText;
import com.branotec.utils.widgets.view.BottomBarView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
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
import stubserver.ChequeTransactionsEndpoints;
import stubserver.ClubsAndDebitAuthorizationsEndpoints;

/**
 * Creating a debit authorization: the action the lobby starts it by opens the flow, step 1 starts at the bank
 * (the stand-in), and the institution code typed (1234, bank.json's City Municipality, which the account does not
 * authorize yet) is looked up there; with the payer id and a most of 500 the bank checks the details and gives
 * the agreement, whose approval creates the authorization: the result shows its most, and the bank lists it among
 * the account's debit authorizations and gives its details the purpose typed.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeMyAccountFlowActivityTest {

    private String url;
    private String cookie;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        BankServer.shared().reset();
        ChequeTransactionsEndpoints.register(BankServer.shared());
        ClubsAndDebitAuthorizationsEndpoints.register(BankServer.shared());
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
        // The authorization created stays in the bank's data until it is read again.
        BankServer.shared().reset();
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void creatingADebitAuthorization() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new NavigatorHelper().startAction(host, false, ActionTypeEnum.CREATE_DEBIT_AUTHORIZATION_FROM_LOBBY, null, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ChargeMyAccountFlowActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ChargeMyAccountFlowActivity> controller =
                Robolectric.buildActivity(ChargeMyAccountFlowActivity.class, started).setup();
        ChargeMyAccountFlowActivity flow = controller.get();
        ViewPager pager = flow.findViewById(R.id.activityChargeMyAccountPager);
        BaseEditText code = flow.findViewById(R.id.charge_my_account_step1_institution_code);
        // The step shows its form half a second after the bank answers its start.
        waitFor(() -> code.getVisibility() == View.VISIBLE);

        code.mEditText.setText("1234");
        BottomBarView find = flow.findViewById(R.id.charge_my_account_Step1_find_institution_button);
        find.getMLeftClicked().invoke(null);
        TextView institution = flow.findViewById(R.id.charge_my_account_step1_institution_details);
        waitFor(() -> "City Municipality".contentEquals(institution.getText()));
        this.<BaseEditText>view(flow, R.id.charge_my_account_step1_id_number).mEditText.setText("778899");
        this.<BaseEditText>view(flow, R.id.charge_my_account_step1_purpose).mEditText.setText("Property tax");
        this.<BottomBarView>view(flow, R.id.charge_my_account_step1_button_next_step).getMLeftClicked().invoke(null);
        waitFor(() -> pager.getCurrentItem() == 1);

        this.<CurrencyEditText>view(flow, R.id.charge_my_account_step2_max_charge_amount_input).mEditText.setText("500");
        this.<BottomBarView>view(flow, R.id.charge_my_account_step2_buttons_view).getMLeftClicked().invoke(null);
        // The shimmer goes only once the bank has checked the details.
        View checking = flow.findViewById(R.id.charge_my_account_step3_commissions_view_shimmer);
        waitFor(() -> pager.getCurrentItem() == 2 && checking.getVisibility() == View.INVISIBLE);
        this.<BottomBarView>view(flow, R.id.charge_my_account_step3_buttons_view).getMLeftClicked().invoke(null);

        View agreement = flow.findViewById(R.id.charge_my_account_step4_pdf);
        // The document shows only once the bank's agreement is loaded.
        View document = agreement.findViewById(R.id.general_pdf_agreement);
        waitFor(() -> pager.getCurrentItem() == 3 && document.getVisibility() == View.VISIBLE);
        this.<BottomBarView>view(agreement, R.id.general_pdf_bottom_bar_view).getMLeftClicked().invoke(null);

        TextView most = flow.findViewById(R.id.charge_my_account_step5_max_amount);
        waitFor(() -> pager.getCurrentItem() == 4 && most.getText().toString().contains("500"));
        String authorizations = get(url + "ServerServices/current-account/debitAuthorizations");
        assertTrue("the bank lists the new authorization: " + authorizations,
                authorizations.contains("\"institutionShortSerialId\":\"1234\"") && authorizations.contains("\"maxAmount\":\"500\"")
                        && authorizations.contains("\"institutionPartyId\":\"778899\""));
        // Its details ask the bank for the purpose typed, as they do for the others.
        assertEquals("{\"partyComments\":\"Property tax\"}", get(url + "ServerServices/current-account/debitAuthorizations/778899-1234?view=comment"));
        controller.destroy();
    }

    /**
     * The agreement step waits for the bank's check of the details: until it comes its proceed button stays
     * covered (disabled) under the running shimmer.
     */
    @Test
    public void theAgreementStepCannotBeLeftBeforeTheBankHasCheckedTheDetails() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new NavigatorHelper().startAction(host, false, ActionTypeEnum.CREATE_DEBIT_AUTHORIZATION_FROM_LOBBY, null, null);
        ActivityController<ChargeMyAccountFlowActivity> controller =
                Robolectric.buildActivity(ChargeMyAccountFlowActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        ChargeMyAccountFlowActivity flow = controller.get();
        BaseEditText code = flow.findViewById(R.id.charge_my_account_step1_institution_code);
        waitFor(() -> code.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, flow.findViewById(R.id.charge_my_account_step3_commissions_view_shimmer).getVisibility());
        assertEquals("the proceed button is covered while the check is pending", View.VISIBLE,
                this.<BottomBarView>view(flow, R.id.charge_my_account_step3_buttons_view).getMLeftButton().mCover.getVisibility());
        controller.destroy();
    }

    /**
     * The authorizations lobby opened from the menu starts the create flow at once; once that flow returns done
     * (its result screen's left button), the lobby lists the authorizations, and leaving a flow opened from a row
     * later brings the user back to that list instead of closing the lobby.
     */
    @Test
    public void theLobbyFromTheMenuStaysAfterAFlowOpenedFromItsListIsLeft() throws Exception {
        UserDataManager.INSTANCE.setTodayDate(LocalDate.now() + "T08:00:00.000Z");
        ActivityController<DebitAuthorizationLobby> controller = Robolectric.buildActivity(DebitAuthorizationLobby.class,
                DebitAuthorizationLobby.Companion.getIntent(RuntimeEnvironment.getApplication(), true)).setup();
        try {
            DebitAuthorizationLobby lobby = controller.get();
            Intent[] started = new Intent[1];
            waitFor(() -> started[0] != null || (started[0] = shadowOf(lobby).getNextStartedActivity()) != null);
            assertEquals(ChargeMyAccountFlowActivity.class.getName(), started[0].getComponent().getClassName());
            shadowOf(lobby).receiveResult(started[0], Activity.RESULT_OK, null);

            RecyclerView list = lobby.findViewById(R.id.debit_authorization_list);
            BottomBarView[] buttons = new BottomBarView[1];
            waitFor(() -> {
                if (list.getVisibility() != View.VISIBLE) return false;
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    if ("Electric Company".contentEquals(((TextView) row.findViewById(R.id.debit_authorization_institution_name)).getText())) {
                        buttons[0] = row.findViewById(R.id.debit_authorization_cancel_update_debit);
                    }
                }
                return buttons[0] != null;
            });
            // The row's update button opens the update flow, which the user leaves without changing anything.
            buttons[0].getMRightClicked().invoke(null);
            Intent update = shadowOf(lobby).getNextStartedActivity();
            assertNotNull(update);
            shadowOf(lobby).receiveResult(update, Activity.RESULT_CANCELED, null);
            idleMain();

            assertFalse("the lobby stays open after the update flow is left", lobby.isFinishing());
            assertEquals(View.VISIBLE, list.getVisibility());
        } finally {
            UserDataManager.INSTANCE.setTodayDate(null);
            controller.destroy();
        }
    }

    private String get(String address) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(address).openConnection();
        get.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = get.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @SuppressWarnings("unchecked")
    private <V> V view(Activity activity, int id) {
        return (V) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private <V> V view(View parent, int id) {
        return (V) parent.findViewById(id);
    }

    private static void idleMain() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60_000 / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
