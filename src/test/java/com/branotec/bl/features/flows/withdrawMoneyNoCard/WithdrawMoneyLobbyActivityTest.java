package com.branotec.bl.features.flows.withdrawMoneyNoCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.withdrawMoneyNoCard.adapter.WithdrawMoneyLobbyAdapter;
import com.branotec.bl.features.flows.withdrawMoneyNoCard.adapter.WithdrawMoneyStep1PickAmountAdapter;
import com.branotec.bl.generalFaqDialog.GeneralFaqAdapter;
import com.branotec.bl.generalFaqDialog.GeneralFaqDialog;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.helpers.MultiActionsHelper;
import com.branotec.bl.model.staticdata.mutual.MenuItem;
import com.branotec.bl.model.staticdata.mutual.MultiActionItem;
import com.branotec.bl.model.staticdata.mutual.WorldSection;
import com.branotec.networkmanager.SessionManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;
import stubserver.CardlessWithdrawalEndpoints;
import stubserver.CardlessWithdrawalCancelEndpoints;

/**
 * The cardless withdrawal lobby: it asks the bank (stand-in) for the account's balance and its requests
 * of the last half year, and with none it says so in place of the list; an open request is cancelled from
 * its row (with the confirmation), and the bank gives the amount back; the row stays, cancelled, and offers to repeat it.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawMoneyLobbyActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private String cookie;
    private ActivityController<WithdrawMoneyLobbyActivity> controller;

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        BankServer.shared().reset();
        CardlessWithdrawalEndpoints.register(BankServer.shared());
        // In front of the fresh request list: the open requests' status and their cancellation.
        CardlessWithdrawalCancelEndpoints.register(BankServer.shared());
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
        if (controller != null) controller.pause().stop().destroy();
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void withNoRequestsTheLobbySaysSoInPlaceOfTheList() throws Exception {
        WithdrawMoneyLobbyActivity activity = Robolectric.buildActivity(WithdrawMoneyLobbyActivity.class).setup().get();
        TextView empty = activity.findViewById(R.id.withdraw_money_lobby_empty_state_text);
        View list = activity.findViewById(R.id.withdraw_money_lobby_list);
        // The empty text shows from the start; the list hides only once the bank's empty answer is in.
        for (int i = 0; i < WAIT_MS / 20 && list.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(StaticDataManager.INSTANCE.getStaticText(4653), empty.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void cancellingAnOpenRequestFromItsRowGivesTheAmountBack() throws Exception {
        // A request for someone else made and executed through the stand-in's own routes, as the flow's steps 4 and 5 make it.
        JsonObject draft = call("POST", "payments/transfers/cardless-cash-withdrawal/requests?activityTypeCode=1402&step=2",
                "{\"deliveryAmount\":\"300\",\"phoneNumberPrefix\":\"050\",\"phoneNumber\":\"1234567\",\"beneficiaryFullName\":\"Noa Levi\","
                        + "\"beneficiaryPartyId\":\"123456782\",\"beneficiaryPhoneNumberPrefix\":\"052\",\"beneficiaryPhoneNumber\":\"7654321\"}");
        call("PATCH", "payments/transfers/cardless-cash-withdrawal/requests/"
                + draft.getAsJsonObject("processData").get("id").getAsString() + "?activityTypeCode=1402&step=3",
                "{\"eventType\":\"done\"}");
        BigDecimal withdrawn = balance();

        controller = Robolectric.buildActivity(WithdrawMoneyLobbyActivity.class).setup();
        WithdrawMoneyLobbyActivity activity = controller.get();
        // Only the bank's list gives a row the cancel button (the placeholder rows have none); the request's
        // row is under the title row, scrolled to as the user would.
        String cancelText = activity.getString(R.string.withdraw_lobby_cancel_withdraw);
        RecyclerView rows = activity.findViewById(R.id.withdraw_money_lobby_list);
        TextView[] cancel = {null};
        waitFor(() -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            for (int i = 0; i < rows.getChildCount() && cancel[0] == null; i++) {
                TextView button = rows.getChildAt(i).findViewById(R.id.withdraw_money_data_button);
                if (button != null && cancelText.contentEquals(button.getText())) cancel[0] = button;
            }
            return cancel[0] != null;
        });
        // The row's ATM buttons are hidden with their group (no partial withdrawal at an ATM), so no empty button shows.
        assertEquals(View.GONE, ((View) cancel[0].getParent().getParent()).findViewById(R.id.withdraw_money_item_data_explanation).getVisibility());
        cancel[0].performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirmation = ShadowDialog.getLatestDialog();
        // The code goes to the phone given for the one who withdraws (as the app lays it out: number, then 0 and prefix).
        assertEquals(StaticDataManager.INSTANCE.getStaticText(1221) + " \u20667654321\u2066-\u2066052",
                ((TextView) confirmation.findViewById(R.id.error_body_text)).getText().toString());
        // The dialog shows only the buttons that its code gives a text: no blank third button.
        assertEquals(View.GONE, confirmation.findViewById(R.id.error_center_positive_button).getVisibility());
        View approve = confirmation.findViewById(R.id.error_left_positive_button);
        assertNotNull(approve);
        approve.performClick();

        // The lobby reloads: the request stays listed, cancelled today, with the repeat, which opens the flow filled
        // from it: who withdraws (the person), and on from there the amount step with 300 picked.
        String repeatText = StaticDataManager.INSTANCE.getStaticText(1250);
        TextView[] repeat = {null};
        waitFor(() -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            for (int i = 0; i < rows.getChildCount() && repeat[0] == null; i++) {
                TextView button = rows.getChildAt(i).findViewById(R.id.withdraw_money_data_button);
                if (button != null && repeatText.contentEquals(button.getText())) repeat[0] = button;
            }
            return repeat[0] != null;
        });
        String today = new java.text.SimpleDateFormat("dd.MM.yy", java.util.Locale.US).format(new java.util.Date());
        assertEquals(StaticDataManager.INSTANCE.getStaticText(1204).replace("*", "").replace("%@", today),
                ((TextView) ((View) repeat[0].getParent()).findViewById(R.id.withdraw_money_data_sub_title)).getText().toString());
        assertEquals(0, withdrawn.add(new BigDecimal("300")).compareTo(balance()));
        repeat[0].performClick();
        android.content.Intent repeated = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The reload listed the request once: the flow gets its amount and its person once, not again per load.
        assertEquals(List.of(300), repeated.getIntegerArrayListExtra("amount_btn"));
        assertEquals(1, ((List<?>) repeated.getSerializableExtra("history_list")).size());
        ActivityController<WithdrawMoneyNewFlowActivity> flow = Robolectric.buildActivity(WithdrawMoneyNewFlowActivity.class, repeated).setup();
        com.branotec.utils.widgets.BaseEditText name = flow.get().findViewById(R.id.withdraw_money_step2_name);
        waitFor(() -> "Noa Levi".equals(name.getText()));
        ((com.branotec.utils.widgets.view.BottomBarView) flow.get().findViewById(R.id.withdraw_money_step2_buttons_view))
                .getMLeftClicked().invoke(null);
        RecyclerView amounts = flow.get().findViewById(R.id.withdraw_money_no_card_new_step1_amount_list);
        waitFor(() -> ((WithdrawMoneyStep1PickAmountAdapter) amounts.getAdapter()).getMItems().stream()
                .anyMatch(option -> option.isSelected() && "\u20aa300".equals(option.getText())));
        flow.pause().stop().destroy();
    }

    /** New withdrawal, and Withdraw for someone else, open the withdrawal's steps (the latter first asks who withdraws). */
    @Test
    public void newWithdrawalAndWithdrawForSomeoneElseOpenTheirSteps() throws Exception {
        controller = Robolectric.buildActivity(WithdrawMoneyLobbyActivity.class).setup();
        WithdrawMoneyLobbyActivity activity = controller.get();
        // Once the bank answered (no requests yet).
        waitFor(() -> activity.findViewById(R.id.withdraw_money_lobby_list).getVisibility() == View.GONE);
        ((com.branotec.utils.widgets.view.BottomBarView) activity.findViewById(R.id.withdraw_money_lobby_withdraw_button))
                .getMLeftClicked().invoke(null);
        android.content.Intent mine = shadowOf(activity).getNextStartedActivityForResult().intent;
        activity.findViewById(R.id.withdraw_money_lobby_extra_text).performClick();
        android.content.Intent other = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WithdrawMoneyNewFlowActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(true, other.getBooleanExtra("other_withdraw", false));

        for (android.content.Intent started : new android.content.Intent[]{mine, other}) {
            ActivityController<WithdrawMoneyNewFlowActivity> flow = Robolectric.buildActivity(WithdrawMoneyNewFlowActivity.class, started).setup();
            String step = started == mine ? "WithdrawMoneyStep1" : "WithdrawMoneyStep2WhoWithdraw";
            // The flow's first page is that step, shown.
            waitFor(() -> flow.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getClass().getSimpleName().equals(step)
                    && f.getView() != null && f.getView().isShown()));
            assertEquals(0, ((androidx.viewpager.widget.ViewPager) flow.get().findViewById(R.id.withdraw_money_no_card_pager)).getCurrentItem());
            // Folded, the confirmation's commission box takes only its title row, so the summary under it shows.
            View commission = flow.get().findViewById(R.id.withdraw_money_no_card_new_step4_expandable_commissions);
            commission.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            assertEquals(commission.findViewById(R.id.view_commission_constraint).getMeasuredHeight(), commission.getMeasuredHeight());
            // Who withdraws: each field says what it takes (name, ID number, phone).
            for (int id : started == mine ? new int[0] : new int[]{R.id.withdraw_money_step2_name, R.id.withdraw_money_step2_id, R.id.withdraw_money_step2_phone}) {
                String hint = ((com.branotec.utils.widgets.BaseEditText) flow.get().findViewById(id)).getHint();
                assertTrue(flow.get().getResources().getResourceEntryName(id), hint != null && !hint.trim().isEmpty());
            }
            flow.pause().stop().destroy();
        }
    }

    /** The withdrawal's end step (it executes the request that step 4 confirmed, 300 here): its button back to the
     *  withdrawals has the lobby reload and list the new request. */
    @Test
    public void theEndStepsButtonBackToTheWithdrawalsListsTheNewRequest() throws Exception {
        controller = Robolectric.buildActivity(WithdrawMoneyLobbyActivity.class).setup();
        WithdrawMoneyLobbyActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.withdraw_money_lobby_list).getVisibility() == View.GONE);
        ((com.branotec.utils.widgets.view.BottomBarView) activity.findViewById(R.id.withdraw_money_lobby_withdraw_button))
                .getMLeftClicked().invoke(null);
        android.content.Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<WithdrawMoneyNewFlowActivity> flow = Robolectric.buildActivity(WithdrawMoneyNewFlowActivity.class, started).setup();
        JsonObject draft = call("POST", "payments/transfers/cardless-cash-withdrawal/requests?activityTypeCode=1401&step=2",
                "{\"deliveryAmount\":\"300\",\"phoneNumberPrefix\":\"050\",\"phoneNumber\":\"1234567\"}");
        flow.get().getPopulator().getValue().setProcessData(new com.branotec.bl.model.response.general.ProcessData(
                draft.getAsJsonObject("processData").get("id").getAsString(), null, null, null));
        flow.get().goToStep(3);
        TextView code = flow.get().findViewById(R.id.withdraw_money_step5_code);
        waitFor(() -> code != null && code.getText().toString().matches(".*\\d{6}"));
        ((com.branotec.utils.widgets.view.BottomBarView) flow.get().findViewById(R.id.withdraw_money_step5_buttons_view))
                .getMLeftClicked().invoke(null);
        shadowOf(activity).receiveResult(started, shadowOf(flow.get()).getResultCode(), shadowOf(flow.get()).getResultIntent());
        RecyclerView rows = activity.findViewById(R.id.withdraw_money_lobby_list);
        waitFor(() -> rows.getVisibility() == View.VISIBLE && ((WithdrawMoneyLobbyAdapter) rows.getAdapter()).getMItems().size() > 1);
        assertEquals(300.0, ((WithdrawMoneyLobbyAdapter) rows.getAdapter()).getMItems().get(1).getEventAmount(), 0.001);
    }

    /** The Menu offers the questions of cash withdrawal and cheque deposit (the bank's switches on); the former list
     *  the bank's maximum for one withdrawal (2,000). */
    @Test
    public void theMenusQuestionsListTheMaximumOfOneWithdrawal() throws Exception {
        List<Integer> offered = new ArrayList<>();
        for (MenuItem section : new MultiActionsHelper().getWorldMenuEnabledActions()) {
            for (MultiActionItem flow : ((WorldSection) section).getSection()) offered.add(flow.getFlowId());
        }
        assertTrue(offered.toString(), offered.containsAll(List.of(ActionTypeEnum.WITHDRAWAL_MONEY_QUSTIONS.getId(),
                ActionTypeEnum.CHECK_DEPOSIT_QUSTIONS.getId())));
        controller = Robolectric.buildActivity(WithdrawMoneyLobbyActivity.class).setup();
        Dialog faq = new GeneralFaqDialog(controller.get(), controller.get().getLifecycle(),
                ActionTypeEnum.WITHDRAWAL_MONEY_QUSTIONS.getUrl());
        RecyclerView questions = faq.findViewById(R.id.generalDialogList);
        waitFor(() -> ((GeneralFaqAdapter) questions.getAdapter()).getMItems().stream()
                .anyMatch(item -> item.getQuestion() != null && item.getQuestion().contains("\u20aa2000?")));
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < WAIT_MS / 20 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        if (!condition.holds()) throw new AssertionError("the awaited answer did not come");
    }

    private BigDecimal balance() throws Exception {
        return new BigDecimal(call("GET", "general/accounts/selectedAccount/totalBalances", null)
                .get("currentBalance").getAsString());
    }

    /** A call to the stand-in with the test's session, as the app makes it; its answer must be 200. */
    private JsonObject call(String method, String path, String json) throws Exception {
        try (Response response = send(method, path, json)) {
            assertEquals(method + " " + path, 200, response.code());
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private Response send(String method, String path, String json) throws Exception {
        Request request = new Request.Builder().url(BankServer.shared().getUrl() + "ServerServices/" + path)
                .header("Cookie", cookie.substring(0, cookie.indexOf(';')))
                .method(method, json == null ? null : RequestBody.create(MediaType.get("application/json"), json))
                .build();
        return new OkHttpClient().newCall(request).execute();
    }
}
