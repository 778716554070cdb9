package com.branotec.bl.features.flows.custodyChecks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.checksTransactions.dialog.InfoChecksInCustodysDialog;
import com.branotec.bl.features.flows.custodyChecks.adapter.CustodyChecksAdapter;
import com.branotec.bl.features.flows.custodyChecks.network.CustodyChecksNetworkManager;
import com.branotec.bl.features.flows.custodyChecks.viewModel.CustodyChecksVM;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.helpers.NavigatorHelper;
import com.branotec.bl.model.response.custodyChecks.ChequeInCustody;
import com.branotec.bl.model.response.custodyChecks.ChequesPerDateList;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.extenssion.FormattingExtensionsKt;
import com.branotec.utils.widgets.BaseEditText;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;
import stubserver.CustodyChequesEndpoints;

/**
 * Cheques in custody as the app starts them (ActionTypeEnum.CUSTODY_CHECKS, switched on in the static data): the
 * lobby shows the bank's totals (stand-in, bank.json: three cheques due on two dates), a date's row opens its
 * cheques one by one, and a comment written on one of them is saved at the bank, which gives it back.
 */
@RunWith(RobolectricTestRunner.class)
public class CustodyChecksLobbyActivityTest {

    private ActivityController<CustodyChecksLobbyActivity> controller;

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        CustodyChequesEndpoints.register(BankServer.shared());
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
        if (controller != null) controller.destroy();
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void lobbyShowsTheBankTotalsAndDetailsAndSavesAComment() throws Exception {
        StaticDataManager.INSTANCE.getAndroidKeys().setCustodyChecksEnabled(true);
        assertTrue(ActionTypeEnum.CUSTODY_CHECKS.isEnabled());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new NavigatorHelper().startAction(caller, false, ActionTypeEnum.CUSTODY_CHECKS, null, null);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull("CUSTODY_CHECKS started nothing", started);
        assertEquals(CustodyChecksLobbyActivity.class.getName(), started.getComponent().getClassName());

        controller = Robolectric.buildActivity(CustodyChecksLobbyActivity.class, started).setup();
        CustodyChecksLobbyActivity lobby = controller.get();
        CustodyChecksVM vm = lobby.getMViewModel();
        RecyclerView list = lobby.findViewById(R.id.custody_checks_recyclerView);
        CustodyChecksAdapter adapter = (CustodyChecksAdapter) list.getAdapter();
        waitFor(() -> adapter.getItemCount() > 0, () -> "no rows; totals " + vm.getCustodyChecksInfoTotalsRespond());

        // The totals: all three cheques, and one row per payment date, the first with its two cheques.
        TextView sum = lobby.findViewById(R.id.custody_checks_sum_of_all_checks_text);
        assertEquals(FormattingExtensionsKt.formatCurrencyWithDoubleZero("4550.50", ""), sum.getText().toString());
        String due = LocalDate.now().plusDays(20).format(DateTimeFormatter.BASIC_ISO_DATE);
        int first = -1;
        int dates = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ChequesPerDateList row = adapter.getCurrentList().get(i).getChequesPerDateList();
            if (row == null) continue;
            if (dates++ == 0) first = i;
        }
        assertEquals(2, dates);
        ChequesPerDateList firstDate = adapter.getCurrentList().get(first).getChequesPerDateList();
        assertEquals(due, firstDate.getPaymentDate());
        assertEquals("3750.50", firstDate.getTotalChequesAmountPerPeriod());
        assertEquals(Integer.valueOf(2), firstDate.getChequesInCustodyCounterPerPeriod());

        // Tapping the date's row opens its cheques.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(first).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InfoChecksInCustodysDialog dialog = (InfoChecksInCustodysDialog) lobby.getSupportFragmentManager()
                .findFragmentByTag(InfoChecksInCustodysDialog.class.getSimpleName());
        assertNotNull("the date's cheques did not open", dialog);
        RecyclerView checks = dialog.requireView().findViewById(R.id.dialog_checks_list);
        waitFor(() -> checks.getAdapter() != null && checks.getAdapter().getItemCount() == 2,
                () -> "cheques " + vm.getCustodyChecksDetailsRespond());
        List<ChequeInCustody> details = vm.getCustodyChecksDetailsRespond().getChequeInCustodyList();
        assertEquals("501101", details.get(0).getReferenceNumber());
        assertEquals("1500.00", details.get(0).getChequeAmount());
        assertEquals("501102", details.get(1).getReferenceNumber());
        assertEquals("2250.50", details.get(1).getChequeAmount());

        // A comment on the first cheque, written in the edit dialog and saved.
        checks.measure(0, 0);
        checks.layout(0, 0, 1080, 2000);
        checks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_check_update_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog edit = ShadowDialog.getLatestDialog();
        BaseEditText text = edit.findViewById(R.id.dialog_general_edit_text);
        text.mEditText.setText("Rent");
        edit.findViewById(R.id.leftTV).performClick();
        waitFor(() -> "Rent".equals(details.get(0).getPartyComment()), () -> "comment " + details.get(0));

        // The bank holds it: the cheque's details, asked for again, carry the comment.
        ChequeInCustody saved = CustodyChecksNetworkManager.INSTANCE.getCustodyChecksDetails(due, due).blockingGet()
                .getChequeInCustodyList().get(0);
        assertEquals("501101", saved.getReferenceNumber());
        assertEquals("Rent", saved.getPartyComment());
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
