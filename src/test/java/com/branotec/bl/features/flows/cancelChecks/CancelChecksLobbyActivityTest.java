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
import com.branotec.utils.widgets.ExpandableLayoutWithTitle;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.BankServer;
import stubserver.ChequesAndDocumentsEndpoints;
import stubserver.ClubsAndDebitAuthorizationsEndpoints;

/**
 * Cancelling cheques (cancelChecks) as the app starts it (ActionTypeEnum.CHECK_CANCELLATION): the lobby lists the
 * cheque that the bank (stand-in, bank.json) holds as cancelled; its button opens the flow, whose first step offers
 * a signed cheque's cancellation (the account has a cheque still to be paid), and the cheque given in step 2 is
 * checked by the bank, which answers that it will not be paid; going on through the cancellation's agreement to
 * its approval, the bank cancels the cheque: the result shows its number, and the bank lists it as cancelled. A range
 * of cheques (the form that hides the amount) goes the same way to its cancellation.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelChecksLobbyActivityTest {

    private String url;
    private String cookie;
    private ActivityController<CancelChecksLobbyActivity> lobbyController;
    private ActivityController<CancelChecksFlowActivity> flowController;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        ChequesAndDocumentsEndpoints.register(BankServer.shared());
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
        if (flowController != null) flowController.destroy();
        if (lobbyController != null) lobbyController.destroy();
        // Registering anew drops the cancellation made.
        ChequesAndDocumentsEndpoints.register(BankServer.shared());
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void cancellingACheque() throws Exception {
        cancel(R.id.cancel_checks_step1_signed_checks_cover, flow -> {
            ((BaseEditText) flow.findViewById(R.id.cancel_checks_step2_check_number)).mEditText.setText("100232");
            ((CurrencyEditText) flow.findViewById(R.id.cancel_checks_step2_check_amount)).mEditText.setText("1200");
        }, "Cheque 100232 will not be paid", R.id.cancel_checks_step5_reference, "100232");
    }

    @Test
    public void cancellingARangeOfCheques() throws Exception {
        cancel(R.id.cancel_checks_step1_few_checks_cover, flow -> {
            ((BaseEditText) flow.findViewById(R.id.cancel_checks_step2_check_number)).mEditText.setText("100240");
            ((BaseEditText) flow.findViewById(R.id.cancel_checks_step2_last_check_number)).mEditText.setText("100249");
            ((BaseEditText) flow.findViewById(R.id.cancel_checks_step2_comment)).mEditText.setText("Lost cheque book");
        }, "Cheques 100240 to 100249 (10) will not be paid", R.id.cancel_checks_step5_few_checks_reference, "100240");
    }

    /** Opens the flow from the lobby, chooses the cover's form, fills step 2 and goes on to the bank's result. */
    private void cancel(int form, Consumer<CancelChecksFlowActivity> fill, String checked, int result, String first) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new NavigatorHelper().startAction(caller, false, ActionTypeEnum.CHECK_CANCELLATION, null, null);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull(started);
        lobbyController = Robolectric.buildActivity(CancelChecksLobbyActivity.class, started).setup();
        CancelChecksLobbyActivity lobby = lobbyController.get();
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
        flowController = Robolectric.buildActivity(CancelChecksFlowActivity.class, flowIntent).setup();
        CancelChecksFlowActivity flow = flowController.get();
        View cover = flow.findViewById(form);
        // The cover shows from the layout's start; the shimmer goes only once the bank's cancellation types are in.
        View shimmer = flow.findViewById(R.id.cancel_checks_step1_signed_check_title_shimmer);
        waitFor(() -> shimmer.getVisibility() == View.GONE && cover.getVisibility() == View.VISIBLE, () -> "no such cancellation offered");

        cover.performClick();
        BottomBarView next = flow.findViewById(R.id.cancel_checks_step1_button);
        next.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        ViewPager pager = flow.findViewById(R.id.activity_cancel_checks_pager);
        waitFor(() -> pager.getCurrentItem() == 1, () -> "step " + pager.getCurrentItem());

        fill.accept(flow);
        BottomBarView proceed = flow.findViewById(R.id.cancel_checks_step2_button);
        proceed.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        waitFor(() -> pager.getCurrentItem() == 2 && texts(flow.getWindow().getDecorView()).contains(checked),
                () -> "step " + pager.getCurrentItem() + ", " + texts(flow.getWindow().getDecorView()));
        // The cheque's details list the fields that the bank's answer marks as given, the first cheque's number among them.
        assertTrue(texts(flow.findViewById(R.id.cancel_checks_step3_section_list)),
                texts(flow.findViewById(R.id.cancel_checks_step3_section_list)).contains(first));
        // The bank's notice is folded in a box whose header says what it holds, in a colour that shows; a tap opens it.
        ExpandableLayoutWithTitle notice = flow.findViewById(R.id.cancel_checks_step3_attention);
        TextView header = notice.findViewById(R.id.expandHeaderTitle);
        notice.getHeaderView().performClick();
        waitFor(() -> header.length() > 0 && header.getCurrentTextColor() != 0 && notice.getState() == ExpandableLayoutWithTitle.State.EXPANDED,
                () -> "header '" + header.getText() + "', " + notice.getState());

        BottomBarView toAgreement = flow.findViewById(R.id.cancel_checks_step3_button);
        toAgreement.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        View agreement = flow.findViewById(R.id.cancel_checks_step4_pdf);
        // The document shows only once the bank's agreement is loaded.
        View document = agreement.findViewById(R.id.general_pdf_agreement);
        waitFor(() -> pager.getCurrentItem() == 3 && document.getVisibility() == View.VISIBLE, () -> "step " + pager.getCurrentItem());
        BottomBarView approve = agreement.findViewById(R.id.general_pdf_bottom_bar_view);
        approve.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);

        // Only the bank's answer fills in the cancellation's reference (its event number).
        TextView reference = flow.findViewById(result);
        waitFor(() -> pager.getCurrentItem() == 4 && reference.getText().toString().matches(".* : \\d+"),
                () -> "step " + pager.getCurrentItem() + ", " + texts(flow.getWindow().getDecorView()));
        String today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        String cancelled = get(url + "ServerServices/current-account/cheques?type=cancelled&startDate=" + today + "&endDate=" + today);
        assertTrue("the bank lists the cheque as cancelled: " + cancelled, cancelled.contains("\"chequeSerialNumber\":\"" + first + "\""));
    }

    private String get(String address) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(address).openConnection();
        get.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = get.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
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
        for (int i = 0; i < 60_000 / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(state.get(), condition.getAsBoolean());
    }
}
