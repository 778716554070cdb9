package com.branotec.bl.features.flows.transfers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;
import com.branotec.bl.features.sideMenu.SideMenuAllActionsActivity;
import com.branotec.bl.features.flows.transfers.adapter.TransferListAdapter;
import com.branotec.bl.model.response.transfers.Transfer;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.helpers.DeeplinkRouter;
import com.branotec.bl.model.sidemenu.SideMenuAllActionsItem;
import com.branotec.networkmanager.SessionManager;
import com.branotec.networkmanager.model.AllAccounts;
import com.branotec.utils.widgets.CurrencyEditText;
import com.branotec.utils.widgets.view.BottomBarView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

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
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;
import stubserver.PersonalDetailsEndpoints;
import stubserver.FutureTransfersEndpoints;

/**
 * The transfer to another account opens from its action (TRANSFER_TO_OTHER_ACCOUNT): its first step opens the
 * transfer and reads the banks on the bank server stand-in, and only then hides its fields' shimmer. The lobby opens
 * from its action (MY_TRANSFERS_STATUS) and lists a transfer made on the stand-in with its holder and amount.
 * The transfer between my accounts opens from the lobby's button, and its steps (the account, the amount, the
 * confirmation, the approval) move the money from dana01's account to her other one on the stand-in; the side menu's
 * and the Menu tab's action (TRANSFER_BETWEEN_MY_ACCOUNT) open the same steps, listing her other account from the
 * stand-in. A transfer dated in the future (bank.json's "futureTransfers") is cancelled from the lobby with its
 * confirmation, and the stand-in and the lobby then list it as cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class TransfersFlowActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private String url;
    private String session;
    private List<AllAccounts> accountsBefore;
    private String bankBefore;
    private String branchBefore;
    private AllAccounts selectedBefore;
    private ActivityController<TransfersLobbyActivity2> lobby;
    private ActivityController<TransfersFlowActivity> flow;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        BankServer.shared().reset();
        PersonalDetailsEndpoints.register(BankServer.shared());
        FutureTransfersEndpoints.register(BankServer.shared());
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        String cookie = login.getHeaderField("Set-Cookie");
        session = cookie.substring(0, cookie.indexOf(';'));
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), cookie));
        // The user's accounts and the selected account's bank and branch, as the home screen keeps them.
        accountsBefore = SessionManager.getInstance().getAccountsList();
        bankBefore = SessionManager.getInstance().getBankNumber();
        branchBefore = SessionManager.getInstance().getBranchNumber();
        selectedBefore = SessionManager.getInstance().getSelectedAccountDetails();
        SessionManager.getInstance().setAccountsList(Arrays.asList(new Gson().fromJson(get("ServerServices/general/accounts"), AllAccounts[].class)));
        SessionManager.getInstance().setBankNumber("12");
        SessionManager.getInstance().setBranchNumber("600");
        SessionManager.getInstance().setSelectedAccountDetails(SessionManager.getInstance().getAccountsList().get(0));
    }

    @After
    public void tearDown() {
        if (flow != null) flow.destroy();
        if (lobby != null) lobby.destroy();
        SessionManager.getInstance().setAccountsList(accountsBefore);
        SessionManager.getInstance().setBankNumber(bankBefore);
        SessionManager.getInstance().setBranchNumber(branchBefore);
        SessionManager.getInstance().setSelectedAccountDetails(selectedBefore);
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void theTransferOpensFromItsActionAndItsFirstStepLoads() throws Exception {
        Intent intent = ActionTypeEnum.Companion.getIntentById(ActionTypeEnum.TRANSFER_TO_OTHER_ACCOUNT.getId(),
                RuntimeEnvironment.getApplication());
        assertNotNull(intent);
        ActivityController<TransfersFlowActivity> controller = Robolectric.buildActivity(TransfersFlowActivity.class, intent).setup();
        View shimmer = null;
        for (int i = 0; i < WAIT_MS / 20 && (shimmer == null || shimmer.getVisibility() == View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            shimmer = controller.get().findViewById(R.id.fullNameShimmer);
        }
        assertNotNull(shimmer);
        int shimmerVisibility = shimmer.getVisibility();
        controller.pause().stop().destroy();
        assertEquals(View.GONE, shimmerVisibility);
    }

    @Test
    public void aTransferToAnotherAccountWalksToItsConfirmationWithEachStepsFieldsShown() throws Exception {
        flow = Robolectric.buildActivity(TransfersFlowActivity.class, ActionTypeEnum.Companion.getIntentById(
                ActionTypeEnum.TRANSFER_TO_OTHER_ACCOUNT.getId(), RuntimeEnvironment.getApplication())).setup();
        TransfersFlowActivity activity = flow.get();
        View shimmer = activity.findViewById(R.id.fullNameShimmer);
        for (int i = 0; i < WAIT_MS / 20 && shimmer.getVisibility() == View.VISIBLE; i++) idle();
        assertEquals(View.GONE, shimmer.getVisibility());
        shown(activity, R.id.transfers_step_1_full_name, R.id.transfers_step_1_bank_name, R.id.transfers_step_1_branch_name,
                R.id.transfersBranchArrowCover, R.id.transfers_step_1_account_number, R.id.transfers_step1_buttons_view);

        // The payee's name, bank (from the banks' picker), branch (from the branches' list) and account.
        ((com.branotec.utils.widgets.autoComplete.AutoCompleteEditText) activity.findViewById(R.id.transfers_step_1_full_name))
                .mEditText.setText("Avi Levi");
        activity.findViewById(R.id.transfers_step_1_bank_name).performClick();
        pick(R.id.dialog_general_picker_List, "Stand-in Bank");
        idle();
        TextView bankTitle = activity.findViewById(R.id.transfers_step_1_bank_name).findViewById(R.id.picker_title_name);
        android.graphics.Rect bankSeen = new android.graphics.Rect();
        bankTitle.requestRectangleOnScreen(new android.graphics.Rect(0, 0, bankTitle.getWidth(), bankTitle.getHeight()), true);
        idle();
        assertTrue("the picked bank's name is not on screen", bankTitle.getGlobalVisibleRect(bankSeen) && bankSeen.width() > 0
                && bankTitle.getText().toString().contains("Stand-in Bank"));
        activity.findViewById(R.id.transfersBranchArrowCover).performClick();
        pick(R.id.general_dialog_layout_list, "610");
        ((com.branotec.utils.widgets.BaseEditText) activity.findViewById(R.id.transfers_step_1_account_number)).setText("445566");
        idle();
        ((BottomBarView) activity.findViewById(R.id.transfers_step1_buttons_view)).getMLeftClicked().invoke(null);

        ViewPager pager = activity.findViewById(R.id.transfers_flow_pager);
        for (int i = 0; i < WAIT_MS / 20 && pager.getCurrentItem() != 1; i++) idle();
        assertEquals("the amount step is shown", 1, pager.getCurrentItem());
        // The amount step has no button of its own: the flow's bar shows its Continue button.
        shown(activity, R.id.transfers_step2_header, R.id.transfers_step2_amount, R.id.transfers_step2_comment,
                R.id.transfers_flow_buttons_view);
        ((CurrencyEditText) activity.findViewById(R.id.transfers_step2_amount)).mEditText.setText("120");
        idle();
        ((BottomBarView) activity.findViewById(R.id.transfers_flow_buttons_view)).getMLeftClicked().invoke(null);

        View loading = activity.findViewById(R.id.transfer_step3_commissions_shimmer);
        for (int i = 0; i < WAIT_MS / 20 && (pager.getCurrentItem() != 2 || loading.getVisibility() != View.GONE); i++) idle();
        assertEquals("the confirmation is shown", 2, pager.getCurrentItem());
        assertEquals(View.GONE, loading.getVisibility());
        shown(activity, R.id.transfers_step3_header, R.id.transfer_step3_List, R.id.transfer_step3_expandable_commissions,
                R.id.transfers_step3_buttons_view);
        assertTrue(texts(activity.findViewById(R.id.transfer_step3_List)), texts(activity.findViewById(R.id.transfer_step3_List)).contains("Avi Levi"));
        ((BottomBarView) activity.findViewById(R.id.transfers_step3_buttons_view)).getMLeftClicked().invoke(null);

        TextView done = activity.findViewById(R.id.transfers_step_4_amount);
        for (int i = 0; i < WAIT_MS / 20 && (pager.getCurrentItem() != 3 || !done.getText().toString().contains("120")); i++) idle();
        assertEquals("the summary is shown", 3, pager.getCurrentItem());
        shown(activity, R.id.transfers_step_4_amount, R.id.transfers_step_4_reference_number, R.id.transfers_step4_buttons_view);
        // The day and the time at which the bank executed the transfer.
        String executed = ((TextView) activity.findViewById(R.id.transfers_step_4_executing_date)).getText().toString();
        assertTrue(executed, executed.matches("Executed on \\d{2}\\.\\d{2}\\.\\d{2}, at \\d{2}:\\d{2}"));
        // The payee's name typed (no holder of the stand-in's accounts) names the end and the transfer listed.
        String to = ((TextView) activity.findViewById(R.id.transfers_step_4_to_account)).getText().toString();
        assertTrue(to, to.startsWith("To: Avi Levi"));
        assertTrue(get("ServerServices/current-account/transfers/v2?offset=0&limit=50").contains("\"beneficiaryName\":\"Avi Levi\""));

        // Shared from the end: the details' rows name the credited bank, and their Share, then the sharing
        // dialog's Share, hand the picture of them to the chooser.
        activity.findViewById(R.id.transfer_step_4_share_container).performClick();
        idle();
        Dialog details = ShadowDialog.getLatestDialog();
        String bank = ((TextView) details.findViewById(R.id.share_transaction_transfer_to_bank)).getText().toString();
        // Each of the details' rows has its own header: the date, the crediting day and the execution.
        String headers = ((TextView) details.findViewById(R.id.share_transaction_text1_header)).getText() + " | "
                + ((TextView) details.findViewById(R.id.share_transaction_text2_header)).getText() + " | "
                + ((TextView) details.findViewById(R.id.share_transaction_text3_header)).getText();
        assertEquals("Date | Credited on | Executed on", headers);
        details.findViewById(R.id.leftTV).performClick();
        Dialog sharing = details;
        for (int i = 0; i < WAIT_MS / 20 && sharing == details; i++) {
            idle();
            sharing = ShadowDialog.getLatestDialog();
        }
        if (sharing != details) ((BottomBarView) sharing.findViewById(R.id.dialog_with_lottie_title_and_content_buttons)).getMLeftClicked().invoke(null);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri picture = chooser == null ? null : ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        String shared = bank + " " + (chooser == null ? null : chooser.getAction()) + " " + picture;
        assertTrue(shared, shared.startsWith("Stand-in Bank " + Intent.ACTION_CHOOSER + " content://"));
    }

    /** Lays the screen out at a phone's size (1080x1920) and checks that each view given has room. */
    private static void shown(android.app.Activity activity, int... ids) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        for (int id : ids) {
            View view = activity.findViewById(id);
            String name = activity.getResources().getResourceEntryName(id);
            StringBuilder chain = new StringBuilder();
            for (View p = view; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                chain.append(" < ").append(p.getClass().getSimpleName()).append(p.getId() > 0 ? ":" + activity.getResources().getResourceEntryName(p.getId()) : "").append(" v").append(p.getVisibility());
            }
            assertTrue(name + " is shown" + chain, view.isShown());
            assertTrue(name + " has room: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 1 && view.getHeight() > 1);
        }
    }

    /** Picks, in the list of the dialog that opened, the row whose texts contain the text given, as a user taps it. */
    private static void pick(int listId, String text) throws InterruptedException {
        RecyclerView list = null;
        for (int i = 0; i < WAIT_MS / 20 && list == null; i++) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            list = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(listId);
        }
        assertNotNull("the picker opens", list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View picked = null;
        for (int position = 0; position < list.getAdapter().getItemCount() && picked == null; position++) {
            View row = row(list, position);
            if (row != null && texts(row).contains(text)) picked = row;
        }
        assertNotNull("the picker lists " + text, picked);
        picked.performClick();
        for (int i = 0; i < 50; i++) idle();
    }

    @Test
    public void theLobbyOpensFromItsActionAndListsATransferMade() throws Exception {
        assertEquals(200, transferStep("2", "{\"creditedBankNumber\":\"12\",\"creditedBranchNumber\":\"610\","
                + "\"creditedAccountNumber\":\"222333\",\"eventAmount\":\"175\"}"));
        assertEquals(200, transferStep("3", "{}"));

        Intent intent = ActionTypeEnum.Companion.getIntentById(ActionTypeEnum.MY_TRANSFERS_STATUS.getId(),
                RuntimeEnvironment.getApplication());
        assertNotNull(intent);
        ActivityController<TransfersLobbyActivity2> controller = Robolectric.buildActivity(TransfersLobbyActivity2.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.transfers_list);
        Transfer listed = null;
        for (int i = 0; i < WAIT_MS / 20 && listed == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            if (list.getAdapter() instanceof TransferListAdapter) {
                for (Object item : ((TransferListAdapter) list.getAdapter()).getMItems()) {
                    if (item instanceof Transfer && "175.00".equals(((Transfer) item).getEventAmount())) listed = (Transfer) item;
                }
            }
        }
        controller.pause().stop().destroy();
        assertNotNull("the lobby lists the transfer", listed);
        assertEquals("Yoni Cohen", listed.getBeneficiaryName());
        assertEquals("222333", listed.getCreditedAccountNumber());
    }

    @Test
    public void aTransferBetweenMyAccountsMovesTheMoneyToMyOtherAccount() throws Exception {
        BigDecimal payingBefore = balance("12-600-123456");
        BigDecimal otherBefore = balance("12-600-654321");
        lobby = Robolectric.buildActivity(TransfersLobbyActivity2.class, ActionTypeEnum.Companion.getIntentById(
                ActionTypeEnum.MY_TRANSFERS_STATUS.getId(), RuntimeEnvironment.getApplication())).setup();
        // The lobby's second button (between my accounts) replaces its placeholder once the bank answered.
        View between = null;
        for (int i = 0; i < WAIT_MS / 20 && (between == null || between.findViewById(R.id.item_profile_option_name) == null
                || !between.hasOnClickListeners()); i++) {
            idle();
            between = row(lobby.get().findViewById(R.id.transfers_history_list), 1);
        }
        assertNotNull("the lobby shows the button", between.findViewById(R.id.item_profile_option_name));
        between.performClick();
        Intent started = null;
        for (int i = 0; i < WAIT_MS / 20 && started == null; i++) {
            idle();
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(lobby.get()).getNextStartedActivityForResult();
            started = next == null ? null : next.intent;
        }
        assertNotNull("the button starts the transfer", started);
        assertEquals(TransfersFlowActivity.class.getName(), started.getComponent().getClassName());
        flow = Robolectric.buildActivity(TransfersFlowActivity.class, started).setup();
        TransfersFlowActivity activity = flow.get();

        View account = null;
        for (int i = 0; i < WAIT_MS / 20 && (account == null || !account.hasOnClickListeners()); i++) {
            idle();
            account = row(activity.findViewById(R.id.transfers_between_step1_list), 0);
        }
        assertNotNull("the first step lists my other account", account);
        assertTrue(texts(account), texts(account).contains("654321"));
        account.performClick();

        ViewPager pager = activity.findViewById(R.id.transfers_flow_pager);
        for (int i = 0; i < WAIT_MS / 20 && pager.getCurrentItem() != 1; i++) idle();
        assertEquals("the amount step is shown", 1, pager.getCurrentItem());
        CurrencyEditText amount = activity.findViewById(R.id.transfers_step2_amount);
        amount.mEditText.setText("300");
        idle();
        ((BottomBarView) activity.findViewById(R.id.transfers_flow_buttons_view)).getMLeftClicked().invoke(null);

        View loading = null;
        for (int i = 0; i < WAIT_MS / 20 && (pager.getCurrentItem() != 2 || loading == null || loading.getVisibility() != View.GONE); i++) {
            idle();
            loading = activity.findViewById(R.id.transfer_step3_commissions_shimmer);
        }
        assertEquals("the confirmation is shown", 2, pager.getCurrentItem());
        assertEquals("the bank's answer replaced the placeholders", View.GONE, loading.getVisibility());
        ((BottomBarView) activity.findViewById(R.id.transfers_step3_buttons_view)).getMLeftClicked().invoke(null);

        TextView done = null;
        for (int i = 0; i < WAIT_MS / 20 && (pager.getCurrentItem() != 3 || done == null || !done.getText().toString().contains("300")); i++) {
            idle();
            done = activity.findViewById(R.id.transfers_step_4_amount);
        }
        assertEquals("the summary is shown", 3, pager.getCurrentItem());
        assertTrue(done.getText().toString(), done.getText().toString().contains("300"));
        assertEquals(0, payingBefore.subtract(new BigDecimal("300")).compareTo(balance("12-600-123456")));
        assertEquals(0, otherBefore.add(new BigDecimal("300")).compareTo(balance("12-600-654321")));
    }

    @Test
    public void theMenusTransferBetweenMyAccountsOpensTheBetweenAccountsSteps() throws Exception {
        ActivityController<SideMenuAllActionsActivity> menu = Robolectric.buildActivity(SideMenuAllActionsActivity.class).setup();
        menu.get().mAdapter.getFlowActionSelection().invoke(new SideMenuAllActionsItem(true, null, null,
                ActionTypeEnum.TRANSFER_BETWEEN_MY_ACCOUNT, null, null, null));
        Intent sideMenu = shadowOf(menu.get()).getNextStartedActivity();
        menu.destroy();
        // The Menu tab starts its actions through the deep-link router, by the action's id.
        android.app.Activity tab = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new DeeplinkRouter(tab).routingTo(String.valueOf(ActionTypeEnum.TRANSFER_BETWEEN_MY_ACCOUNT.getId()), null,
                new AllFeaturesSharedVM(), ProcessLifecycleOwner.get().getLifecycle(), false);
        Intent started = shadowOf(tab).getNextStartedActivity();
        for (Intent intent : new Intent[]{sideMenu, started}) {
            assertEquals(TransfersFlowActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(TransfersFlow.BETWEEN_TRANSFERS.getFlow(), intent.getIntExtra("transfers_state", -1));
        }
        flow = Robolectric.buildActivity(TransfersFlowActivity.class, started).setup();
        View account = null;
        for (int i = 0; i < WAIT_MS / 20 && (account == null || !account.hasOnClickListeners()); i++) {
            idle();
            account = row(flow.get().findViewById(R.id.transfers_between_step1_list), 0);
        }
        assertNotNull("the between-accounts step lists my other account", account);
        assertTrue(texts(account), texts(account).contains("654321"));
    }

    @Test
    public void aFutureTransferIsCancelledFromTheLobby() throws Exception {
        lobby = Robolectric.buildActivity(TransfersLobbyActivity2.class, ActionTypeEnum.Companion.getIntentById(
                ActionTypeEnum.MY_TRANSFERS_STATUS.getId(), RuntimeEnvironment.getApplication())).setup();
        RecyclerView list = lobby.get().findViewById(R.id.transfers_list);
        View future = null;
        for (int i = 0; i < WAIT_MS / 20 && (future == null || !future.findViewById(R.id.transfer_data_cancel_container).hasOnClickListeners()); i++) {
            idle();
            future = listed(list, "900001") < 0 ? null : row(list, listed(list, "900001"));
        }
        assertNotNull("the lobby lists the future transfer", future);
        assertEquals("it can be cancelled", View.VISIBLE, future.findViewById(R.id.transfer_data_cancel_group).getVisibility());
        future.findViewById(R.id.transfer_data_cancel_container).performClick();

        // The confirmation's buttons show once the bank accepted the cancellation's first step.
        View confirm = null;
        for (int i = 0; i < WAIT_MS / 20 && (confirm == null || confirm.getVisibility() != View.VISIBLE); i++) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            confirm = dialog == null ? null : dialog.findViewById(R.id.error_left_positive_button);
        }
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();

        Transfer cancelled = null;
        View shown = null;
        for (int i = 0; i < WAIT_MS / 20 && (cancelled == null || cancelled.getEventStatusCode() != 4 || shown == null
                || shown.findViewById(R.id.transfer_data_cancel_group).getVisibility() == View.VISIBLE); i++) {
            idle();
            int position = listed(list, "900001");
            cancelled = position < 0 ? null : (Transfer) ((TransferListAdapter) list.getAdapter()).getMItems().get(position);
            shown = position < 0 ? null : row(list, position);
        }
        assertNotNull(cancelled);
        assertEquals("the lobby lists it cancelled", 4, cancelled.getEventStatusCode());
        assertEquals("Cancelled", cancelled.getEventStatusDescription());
        assertTrue("its amount is struck through", (((TextView) shown.findViewById(R.id.transfer_data_amount)).getPaintFlags()
                & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue("it can no longer be cancelled", shown.findViewById(R.id.transfer_data_cancel_group).getVisibility() != View.VISIBLE);
        JsonElement held = null;
        for (JsonElement row : JsonParser.parseString(get("ServerServices/current-account/transfers/v2?offset=0&limit=50"))
                .getAsJsonObject().getAsJsonArray("transfers")) {
            if ("900001".equals(row.getAsJsonObject().get("eventNumber").getAsString())) held = row;
        }
        assertNotNull(held);
        assertEquals("the bank holds it cancelled, not pending: " + held, 4, held.getAsJsonObject().get("eventStatusCode").getAsInt());
        assertEquals(0, held.getAsJsonObject().get("cancellationIndication").getAsInt());
    }

    @Test
    public void aTransfersDetailsOpenFromItsRow() throws Exception {
        lobby = Robolectric.buildActivity(TransfersLobbyActivity2.class, ActionTypeEnum.Companion.getIntentById(
                ActionTypeEnum.MY_TRANSFERS_STATUS.getId(), RuntimeEnvironment.getApplication())).setup();
        RecyclerView list = lobby.get().findViewById(R.id.transfers_list);
        View future = null;
        for (int i = 0; i < WAIT_MS / 20 && (future == null || !future.hasOnClickListeners()); i++) {
            idle();
            future = listed(list, "900001") < 0 ? null : row(list, listed(list, "900001"));
        }
        assertNotNull("the lobby lists the transfer", future);
        future.performClick();

        // The details: the amount, the transfer's status and its rows, laid out at a phone's size.
        Dialog details = null;
        RecyclerView rows = null;
        for (int i = 0; i < WAIT_MS / 20 && (rows == null || rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0); i++) {
            idle();
            androidx.fragment.app.Fragment container = lobby.get().getSupportFragmentManager().findFragmentByTag("ContainerDialog");
            details = container == null ? null : ((androidx.fragment.app.DialogFragment) container).getDialog();
            rows = details == null ? null : details.findViewById(R.id.dialog_common_info_list);
        }
        assertNotNull("the transfer's details open", rows);
        View root = details.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        TextView amount = details.findViewById(R.id.dialog_common_amount);
        TextView status = details.findViewById(R.id.dialog_transfer_status);
        assertTrue(amount.getText().toString(), amount.isShown() && amount.getText().toString().contains("480"));
        assertTrue(status.getText().toString(), status.isShown() && status.getText().length() > 0);
        assertTrue(texts(rows), texts(rows).contains("222333") && texts(rows).contains("Stand-in Bank"));
    }

    @Test
    public void aRowRedrawnInTheLobbyStillOpensItsDetails() throws Exception {
        lobby = Robolectric.buildActivity(TransfersLobbyActivity2.class, ActionTypeEnum.Companion.getIntentById(
                ActionTypeEnum.MY_TRANSFERS_STATUS.getId(), RuntimeEnvironment.getApplication())).setup();
        RecyclerView list = lobby.get().findViewById(R.id.transfers_list);
        View future = null;
        for (int i = 0; i < WAIT_MS / 20 && (future == null || !future.hasOnClickListeners()); i++) {
            idle();
            future = listed(list, "900001") < 0 ? null : row(list, listed(list, "900001"));
        }
        assertNotNull("the lobby lists the transfer", future);
        // The same row is drawn again, as after an update of the list, then touched.
        list.getAdapter().notifyItemChanged(listed(list, "900001"), "redraw");
        idle();
        future = row(list, listed(list, "900001"));
        future.performClick();

        RecyclerView rows = null;
        for (int i = 0; i < WAIT_MS / 20 && rows == null; i++) {
            idle();
            androidx.fragment.app.Fragment container = lobby.get().getSupportFragmentManager().findFragmentByTag("ContainerDialog");
            Dialog details = container == null ? null : ((androidx.fragment.app.DialogFragment) container).getDialog();
            rows = details == null ? null : details.findViewById(R.id.dialog_common_info_list);
        }
        assertNotNull("the redrawn row opens the transfer's details", rows);
    }

    /** The position in the lobby's list of the transfer of that event number, or -1. */
    private static int listed(RecyclerView list, String eventNumber) {
        if (!(list.getAdapter() instanceof TransferListAdapter)) return -1;
        List<?> items = ((TransferListAdapter) list.getAdapter()).getMItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof Transfer && eventNumber.equals(((Transfer) items.get(i)).getEventNumber())) return i;
        }
        return -1;
    }

    /** The row of a list at that position, scrolled to as a user does, once it is laid out. */
    private static View row(RecyclerView list, int position) {
        if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() <= position) return null;
        list.scrollToPosition(position);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private BigDecimal balance(String account) throws Exception {
        return new BigDecimal(JsonParser.parseString(get("ServerServices/general/accounts/selectedAccount/totalBalances?accountId=" + account))
                .getAsJsonObject().get("currentBalance").getAsString());
    }

    private String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
        connection.setRequestProperty("Cookie", session);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(20);
    }

    /** A step of the stand-in's transfer as the flow's view models send it (2 confirms, 3 executes). */
    private int transferStep(String step, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "ServerServices/current-account/transfers?step=" + step)
                .openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Cookie", session);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return connection.getResponseCode();
    }
}
