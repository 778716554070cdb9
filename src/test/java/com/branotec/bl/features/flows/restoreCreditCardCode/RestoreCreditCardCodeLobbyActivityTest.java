package com.branotec.bl.features.flows.restoreCreditCardCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.RestoreCreditCardCodeIsracardFlowActivity;
import com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.flow.RestoreCreditCardCodeIsracardBeforeCode;
import com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.flow.RestoreCreditCardCodeIsracardCode;
import com.branotec.bl.model.request.restoreCreditCard.RestoreCardInitOTPBody;
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardSmsData;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.BankServer;
import stubserver.DepositOrdersAndCardsEndpoints;
import stubserver.IsracardEndpoints;

/**
 * Recovering a credit card's code from the lobby that the credit cards screen opens: the lobby lists the user's
 * card from the bank (stand-in); choosing it asks the bank how the code can be sent, and with an SMS to the
 * user's one phone the lobby has the bank check that number and opens the SMS flow with the masked number; with
 * an online one-time code (a partner company's card) it has the code sent and opens the one-time code flow, where
 * the code typed is checked by the bank (a wrong one is asked for again) and the partner company's server answers
 * the card's code, shown on the flow's last step. The app reaches that server where InitServerConfig's isracardUrl
 * says (AppStatics gives the stand-in's URL), and the stand-in logs the request.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreCreditCardCodeLobbyActivityTest {

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        DepositOrdersAndCardsEndpoints.register(BankServer.shared());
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
    public void choosingTheCardOpensTheSmsFlowForTheUsersPhone() throws Exception {
        // As CardWorldListFragment's right button starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestoreCreditCardCodeLobbyActivity.class)
                .putExtra("placement", "credit_card_page")
                .putExtra("restoreCardFromCardWorld", true);
        ActivityController<RestoreCreditCardCodeLobbyActivity> controller =
                Robolectric.buildActivity(RestoreCreditCardCodeLobbyActivity.class, intent).setup();
        RestoreCreditCardCodeLobbyActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.restoreCreditCardList);
        waitFor(() -> activity.getMData() != null, () -> "no cards");
        assertEquals(1, activity.getMData().size());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View card = list.getChildAt(0);
        assertEquals("Visa Gold", ((TextView) card.findViewById(R.id.restore_card_name)).getText().toString());
        assertEquals("3333", ((TextView) card.findViewById(R.id.card_num_info)).getText().toString());

        card.performClick();
        ShadowActivity.IntentForResult[] started = {null};
        waitFor(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null,
                () -> "no flow started");
        assertEquals(300, started[0].requestCode);
        assertEquals(RestoreCreditCardSMSFlowActivity.class.getName(), started[0].intent.getComponent().getClassName());
        RestoreCreditCardSmsData data = started[0].intent.getParcelableExtra("restoreCardData");
        assertNotNull(data);
        assertEquals("3333", data.getPlasticCardNumberSuffix());
        assertEquals("****567", data.getData().getPhoneNumberWithMusk());
        controller.pause().stop().destroy();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPartnerCardsCodeIsShownAfterItsOneTimeCode() throws Exception {
        IsracardEndpoints.register(BankServer.shared());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestoreCreditCardCodeLobbyActivity.class)
                .putExtra("placement", "credit_card_page")
                .putExtra("restoreCardFromCardWorld", true);
        ActivityController<RestoreCreditCardCodeLobbyActivity> controller =
                Robolectric.buildActivity(RestoreCreditCardCodeLobbyActivity.class, intent).setup();
        RestoreCreditCardCodeLobbyActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.restoreCreditCardList);
        waitFor(() -> activity.getMData() != null, () -> "no cards");
        assertEquals(2, activity.getMData().size());
        // The second row, as the list binds it (under Robolectric the list lays out its first row only).
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        View card = row.itemView;
        assertEquals("7777", ((TextView) card.findViewById(R.id.card_num_info)).getText().toString());

        card.performClick();
        ShadowActivity.IntentForResult[] started = {null};
        waitFor(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null,
                () -> "no flow started");
        assertEquals(100, started[0].requestCode);
        assertEquals(RestoreCreditCardCodeIsracardFlowActivity.class.getName(), started[0].intent.getComponent().getClassName());
        RestoreCardInitOTPBody body = started[0].intent.getBundleExtra("restore_credit_card_bundle").getParcelable("restore_credit_card_item");
        assertEquals("7777", body.getPlasticCardNumberSuffix());
        assertEquals("3", body.getCardIssuingSpCode());
        controller.pause().stop().destroy();

        // The flow opened with that intent: its code step counts down from static text 4730's seconds.
        ActivityController<RestoreCreditCardCodeIsracardFlowActivity> flow =
                Robolectric.buildActivity(RestoreCreditCardCodeIsracardFlowActivity.class, started[0].intent).setup();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            TextView countdown = flow.get().findViewById(R.id.restoreCreditCardTimeText);
            assertEquals("01:00", countdown.getText().toString());

            // the one-time code the bank sent, typed into the step's boxes; the bank's acceptance moves on
            String sent = IsracardEndpoints.codeSentTo("dana01");
            assertNotNull(sent);
            int[] boxes = {R.id.otpViewPinEed1, R.id.otpViewPinEed2, R.id.otpViewPinEed3, R.id.otpViewPinEed4, R.id.otpViewPinEed5, R.id.otpViewPinEed6};
            // a wrong code first: the step asks again
            for (int i = 0; i < boxes.length; i++) ((EditText) flow.get().findViewById(boxes[i])).setText(String.valueOf((sent.charAt(i) - '0' + 1) % 10));
            TextView wrong = flow.get().findViewById(R.id.otpViewWarningText);
            waitFor(() -> wrong.getVisibility() == View.VISIBLE && flow.get().findViewById(R.id.otpViewPinEed1).isEnabled(), () -> "no retry: " + wrong.getText());
            for (int i = 0; i < boxes.length; i++) ((EditText) flow.get().findViewById(boxes[i])).setText(String.valueOf(sent.charAt(i)));
            ViewPager pager = flow.get().findViewById(R.id.restore_credit_card_isracard_flow_pager);
            waitFor(() -> pager.getCurrentItem() == 1, () -> "the code was not accepted");

            View before = step(flow.get(), RestoreCreditCardCodeIsracardBeforeCode.class).getView();
            ((BottomBarView) before.findViewById(R.id.restoreCreditCardBottomBarView)).getMLeftClicked().invoke(null);
            TextView code = step(flow.get(), RestoreCreditCardCodeIsracardCode.class).getView().findViewById(R.id.restoreCreditCardCodeText);
            waitFor(() -> pager.getCurrentItem() == 2 && code.getVisibility() == View.VISIBLE, () -> "no code shown");
            assertEquals(IsracardEndpoints.codeOfCard("7777"), code.getText().toString());
            assertEquals(java.util.List.of("getpartnercode: card 7777"), IsracardEndpoints.partnerLog());
        } finally {
            flow.pause().stop().destroy();
        }

        // Back in the lobby, the bank's manager made before the partner's still sends the session: the cards load again.
        ActivityController<RestoreCreditCardCodeLobbyActivity> again =
                Robolectric.buildActivity(RestoreCreditCardCodeLobbyActivity.class, intent).setup();
        waitFor(() -> again.get().getMData() != null, () -> "no cards after the partner's call");
        assertEquals(2, again.get().getMData().size());
        again.pause().stop().destroy();
    }

    private static Fragment step(RestoreCreditCardCodeIsracardFlowActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) return fragment;
        }
        throw new AssertionError("no step " + type.getSimpleName());
    }

    /** Runs the main looper, its clock moving with the real one, until the condition holds. */
    private static void waitFor(BooleanSupplier condition, Supplier<String> state) throws InterruptedException {
        for (int i = 0; i < 60_000 / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(state.get(), condition.getAsBoolean());
    }
}
