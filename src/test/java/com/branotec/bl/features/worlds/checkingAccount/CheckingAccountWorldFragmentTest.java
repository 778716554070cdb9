package com.branotec.bl.features.worlds.checkingAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.data.WorldsManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.common.adapters.DialogInterestAdapter;
import com.branotec.bl.features.common.dialogs.base.CheckingAccountInterestDialog;
import com.branotec.bl.features.worlds.adapters.CheckingTransactionAdapter;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;
import com.branotec.bl.features.flows.rescanCheck.RescanCheckFlowActivity;
import com.branotec.bl.features.worlds.checkingAccount.dialog.InfoChecksOperationsDialog;
import com.branotec.bl.features.worlds.checkingAccount.viewModel.CheckingAccountWorldVM;
import com.branotec.bl.features.worlds.transactionsDetails.checks.ChecksViewerActivity;
import com.branotec.bl.model.Check;
import com.branotec.bl.model.CheckingWorldRowItem;
import com.branotec.bl.model.response.checkingAccount.TransactionsItem;
import com.branotec.bl.model.GeneralInterestListItem;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Pair;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;
import stubserver.ChequesAndDocumentsEndpoints;

/**
 * The home's My-account page: the world the home builds for the checking account (id 140) is the
 * checking-account world, which shows the account's balance and its transactions from the bank, each
 * with its details, the cheques with their images, and a filter by period and action type.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckingAccountWorldFragmentTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private FragmentActivity activity;
    private CheckingAccountWorldFragment world;

    @Before
    public void setUp() throws Exception {
        BankServer.shared().reset();
        String url = AppStatics.load();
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
    public void showsTheAccountsBalanceAndTransactionsFromTheBank() throws Exception {
        openWorld();
        TextView balance = world.requireView().findViewById(R.id.checking_account_balance_amount);
        waitFor(() -> balance.getText().toString().replace(",", "").contains("10930"));
        CheckingWorldRowItem salary = row("Salary");
        // dana01's account: 4,200 + 12,500 - 4,800 - 950 (a cheque) + 700 - 700 (a cheque deposited and returned)
        // + 950 (a cheque deposit) - 612.40 - 357.10 up to today; the salary came in 25 days ago, within the world's default 30 days.
        assertEquals("12500.00", salary.getEventAmount());
        assertTrue(balance.getText().toString(), balance.getText().toString().replace(",", "").contains("10930"));
    }

    /** Rows of past days read as done, and a bill's details give its date and reference. */
    @Test
    public void pastRowsAreDoneAndABillsDetailsGiveItsDateAndReference() throws Exception {
        openWorld();
        for (CheckingWorldRowItem item : rows()) {
            assertFalse("a row under the pending rows' title", item.isInfoType() || item.isPendingTransaction());
        }
        CheckingWorldRowItem bill = row("Electricity");
        ArrayList<TransactionsItem> transactions = new ArrayList<>();
        transactions.add(bill.getTransactionsItem());
        List<Pair<String, String>> details = new CheckingAccountWorldVM().getBlueDialogList(0, transactions, bill.getEventDate());
        assertEquals(2, details.size());
        assertEquals(LocalDate.now().minusDays(2).format(DateTimeFormatter.ofPattern("dd.MM.yy")), details.get(0).getSecond());
        assertFalse(details.get(1).getSecond().isEmpty());
    }

    /** A paid cheque's row opens its images; a deposit's row lists the cheques deposited. */
    @Test
    public void chequeRowsOpenTheirCheques() throws Exception {
        openWorld();
        CheckingTransactionAdapter adapter = adapter();
        CheckingWorldRowItem paid = row("Cheque 100231");
        adapter.getOnClick().invoke(paid.getTransactionsItem(), paid.getEventDate());
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ChecksViewerActivity.class.getName(), started[0].getComponent().getClassName());
        ArrayList<Check> checks = started[0].getParcelableArrayListExtra("checks_list_key");
        assertEquals("100231", checks.get(0).getNumber());
        HttpURLConnection image = (HttpURLConnection) new URL(checks.get(0).getFrontUrl()).openConnection();
        assertEquals(200, image.getResponseCode());
        assertEquals("image/png", image.getContentType());

        CheckingWorldRowItem deposit = row("Cheque deposit");
        adapter.getOnClick().invoke(deposit.getTransactionsItem(), deposit.getEventDate());
        waitFor(() -> world.getChildFragmentManager().findFragmentByTag("ChecksOperationsDialog") != null);
    }

    /** The filter offers the action types, and takes dates of 21 months back: the cheques of the period come. */
    @Test
    public void theFilterSortsByActionTypeOverTwoYears() throws Exception {
        openWorld();
        world.requireView().findViewById(R.id.checking_account_filter_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.checking_filter_sort_group)).getChildCount() > 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup sort = dialog.findViewById(R.id.checking_filter_sort_group);
        assertEquals(4, sort.getChildCount());
        assertEquals("Cheques", ((TextView) sort.getChildAt(3)).getText().toString());
        sort.getChildAt(3).performClick();
        dialog.findViewById(R.id.checking_filter_range_dates).performClick();
        DateTimeFormatter typed = DateTimeFormatter.ofPattern("dd.MM.yy");
        ((EditText) dialog.findViewById(R.id.checking_filter_start_date)).setText(LocalDate.now().minusMonths(21).format(typed));
        ((EditText) dialog.findViewById(R.id.checking_filter_end_date)).setText(LocalDate.now().format(typed));
        dialog.findViewById(R.id.okBtn).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.checking_filter_date_error).getVisibility());
        waitFor(() -> {
            List<String> titles = new ArrayList<>();
            for (CheckingWorldRowItem item : rows()) if (item.getMainTitle() != null) titles.add(item.getMainTitle());
            return titles.size() == 4 && titles.contains("Cheque 100231") && titles.contains("Cheque deposit")
                    && titles.contains("Returned cheque 774411");
        });
    }

    /** A returned cheque's row gives its details from the bank, with its form, and its Redeposit sends it again. */
    @Test
    public void aReturnedChequesRowOffersItsRedeposit() throws Exception {
        // The bank's cheque services start anew: the returned cheque has not been sent again yet.
        ChequesAndDocumentsEndpoints.register(BankServer.shared());
        openWorld();
        CheckingWorldRowItem returned = row("Returned cheque 774411");
        adapter().getOnClick().invoke(returned.getTransactionsItem(), returned.getEventDate());
        InfoChecksOperationsDialog[] details = new InfoChecksOperationsDialog[1];
        waitFor(() -> {
            details[0] = (InfoChecksOperationsDialog) world.getChildFragmentManager().findFragmentByTag(InfoChecksOperationsDialog.class.getSimpleName());
            View link = details[0] == null || details[0].getView() == null ? null : details[0].getView().findViewById(R.id.dialog_common_checks_bottom_link);
            return link != null && link.isShown();
        });
        ((BottomBarView) details[0].requireView().findViewById(R.id.dialog_common_buttons)).getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(RescanCheckFlowActivity.class.getName(), started[0].getComponent().getClassName());
    }

    /** The world as the home shows it, once its rows from the bank are listed. */
    private void openWorld() throws Exception {
        Fragment fragment = WorldsManager.INSTANCE.getFragmentInstanceById(140);
        assertTrue(fragment instanceof CheckingAccountWorldFragment);
        world = (CheckingAccountWorldFragment) fragment;
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ViewModelProvider(activity).get(AllFeaturesSharedVM.class).setCurrentWorldId(2);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();
        waitFor(() -> row("Salary") != null);
    }

    private CheckingTransactionAdapter adapter() {
        RecyclerView list = world.requireView().findViewById(R.id.checking_account_transactions_list);
        return (CheckingTransactionAdapter) list.getAdapter();
    }

    private List<CheckingWorldRowItem> rows() {
        List<CheckingWorldRowItem> rows = new ArrayList<>();
        CheckingTransactionAdapter adapter = adapter();
        if (adapter == null) return rows;
        for (Object item : adapter.getMItems()) {
            if (item instanceof CheckingWorldRowItem && !((CheckingWorldRowItem) item).isShimmer()) rows.add((CheckingWorldRowItem) item);
        }
        return rows;
    }

    private CheckingWorldRowItem row(String title) {
        for (CheckingWorldRowItem item : rows()) {
            if (title.equals(item.getMainTitle())) return item;
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < WAIT_MS / 20 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    @Test
    public void theInterestQuestionMarkShowsTheAccountsCreditLineAndItsRates() throws Exception {
        Fragment world = WorldsManager.INSTANCE.getFragmentInstanceById(140);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ViewModelProvider(activity).get(AllFeaturesSharedVM.class).setCurrentWorldId(2);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();

        View question = world.requireView().findViewById(R.id.checking_account_question_mark);
        for (int i = 0; i < WAIT_MS / 20 && question.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("the interest \"?\" is not shown", View.VISIBLE, question.getVisibility());
        question.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CheckingAccountInterestDialog);
        RecyclerView rows = dialog.findViewById(R.id.view_scrollable_interest_dialog_recyclerView);
        String shown = "";
        for (int i = 0; i < WAIT_MS / 20 && !shown.contains("7.5"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            StringBuilder items = new StringBuilder();
            for (Object item : ((DialogInterestAdapter) rows.getAdapter()).getMItems()) {
                GeneralInterestListItem row = (GeneralInterestListItem) item;
                items.append(row.getTitle()).append(": ").append(row.getDescription()).append(" | ");
            }
            shown = items.toString();
        }
        // The first row as the dialog shows it: the total of dana01's credit line (10,000, bank.json).
        String first = texts(dialog.getWindow().getDecorView());
        assertTrue(first, first.contains("Interest on your account|") && first.contains("|10000"));
        // The line as of today.
        assertTrue(first, first.contains("as of " + java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yy"))));
        // Its line at 7.50% a year (7.76% compounded monthly), and the rate above the line.
        assertTrue(shown, shown.contains("Current account credit line") && shown.contains("*7.50%*") && shown.contains("7.76%"));
        assertTrue(shown, shown.contains("*15.50%*"));
    }

    /** Each row of the interest dialog reads its title and the value it shows to a screen reader. */
    @Test
    public void theInterestRowsReadTheirShownValues() throws Exception {
        Fragment world = WorldsManager.INSTANCE.getFragmentInstanceById(140);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ViewModelProvider(activity).get(AllFeaturesSharedVM.class).setCurrentWorldId(2);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();

        View question = world.requireView().findViewById(R.id.checking_account_question_mark);
        for (int i = 0; i < WAIT_MS / 20 && question.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        question.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CheckingAccountInterestDialog);
        for (int i = 0; i < WAIT_MS / 20 && !texts(dialog.getWindow().getDecorView()).contains("|10000"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        RecyclerView rows = dialog.findViewById(R.id.view_scrollable_interest_dialog_recyclerView);
        int read = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View layout = rows.getChildAt(i).findViewById(R.id.dialog_interest_details_layout);
            TextView key = rows.getChildAt(i).findViewById(R.id.dialog_interest_details_key);
            TextView value = rows.getChildAt(i).findViewById(R.id.dialog_interest_details_value);
            if (layout == null || key == null || value == null || value.getText().length() == 0) continue;
            // The credit line's row reads its title, then 10000 and its notes, as the row shows them.
            assertEquals(key.getText() + " " + value.getText(), String.valueOf(layout.getContentDescription()));
            read++;
        }
        assertTrue("no row with a value", read > 0);
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
