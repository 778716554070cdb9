package com.branotec.bl.features.flows.directDebit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.directDebit.lobby.DirectDebitLobbyActivity;
import com.branotec.bl.features.flows.directDebit.steps.CancelDirectDebitFinalStep;
import com.branotec.bl.features.flows.directDebit.steps.DirectDebitSummeryStep;
import com.branotec.bl.features.flows.directDebit.viewModel.DirectDebitState;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.helpers.NavigatorHelper;
import com.branotec.bl.model.pullpullatur.DirectDebitPopulate;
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
import java.util.function.BooleanSupplier;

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
import stubserver.DdEndpoints;

/**
 * The direct debits (standing orders) of dana01's account, at the bank server stand-in (bank.json): the lobby
 * that the action starts lists them; creating, updating and cancelling one each go through their first step
 * against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectDebitFlowsTest {

    private String url;
    private String cookie;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        BankServer.shared().reset();
        DdEndpoints.register(BankServer.shared());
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
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void theLobbyListsTheAccountsStandingOrders() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new NavigatorHelper().startAction(host, false, ActionTypeEnum.DIRECT_DEBIT_ACCOUNT, null, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DirectDebitLobbyActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<DirectDebitLobbyActivity> controller = Robolectric.buildActivity(DirectDebitLobbyActivity.class, started).setup();
        RecyclerView list = controller.get().findViewById(R.id.activity_direct_debit_bottom_view_recycler_view);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.direct_debit_lobby_item_title);
        assertEquals("Rent", title.getText().toString());
        controller.destroy();
    }

    @Test
    public void creatingOneGoesOnOnceTheBeneficiaryIsGiven() throws Exception {
        ActivityController<DirectDebitFlowActivity> controller = Robolectric.buildActivity(DirectDebitFlowActivity.class,
                flowIntent(0, null)).setup();
        DirectDebitFlowActivity flow = controller.get();
        DirectDebitPopulate populate = flow.getPopulator().getValue();
        // The step opens with the bank's limits.
        waitFor(() -> populate.getMaxAmount() == 50000);

        BaseEditText name = flow.findViewById(R.id.direct_debit_step_1_full_name);
        name.mEditText.setText("Avi Mizrahi");
        flow.findViewById(R.id.direct_debit_step_1_bank_name).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog banks = ShadowDialog.getLatestDialog();
        RecyclerView bankList = banks.findViewById(R.id.dialog_general_picker_List);
        bankList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        bankList.layout(0, 0, 1080, 1920);
        // bank.json's banks: 12, 10, 20; the second one.
        bankList.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> !banks.isShowing());
        ((BaseEditText) flow.findViewById(R.id.direct_debit_step_1_branch_name)).mEditText.setText("800");
        ((BaseEditText) flow.findViewById(R.id.direct_debit_step_1_account_number)).mEditText.setText("445566");

        ((BottomBarView) flow.findViewById(R.id.direct_debit_step_1_buttons_view)).getMLeftClicked().invoke(null);
        ViewPager pager = flow.findViewById(R.id.activity_direct_debit_pager);
        waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals("10", populate.getSelectedAddressee().getDeliveryBankNumber());
        assertEquals("Avi Mizrahi", populate.getSelectedAddressee().getBeneficiaryName());
        controller.destroy();
    }

    @Test
    public void updatingOneHasTheBankCheckTheNewAmount() throws Exception {
        ActivityController<DirectDebitFlowActivity> controller = Robolectric.buildActivity(DirectDebitFlowActivity.class,
                flowIntent(1, "600123456001")).setup();
        DirectDebitFlowActivity flow = controller.get();
        CurrencyEditText amount = flow.findViewById(R.id.update_direct_debit_step_1_amount_ed);
        // The step opens with the order as the bank holds it.
        waitFor(() -> amount.getText().contains("4800") || amount.getText().contains("4,800"));
        amount.mEditText.setText("5000");

        ((BottomBarView) flow.findViewById(R.id.update_direct_debit_step_1_buttons_view)).getMLeftClicked().invoke(null);
        DirectDebitSummeryStep summary = (DirectDebitSummeryStep) flow.getListOfFragments().get(1).getMFrag();
        waitFor(() -> summary.getViewModel().getMLiveData().getValue() instanceof DirectDebitState.ConfirmationUpdateDirectDebit);
        DirectDebitState.ConfirmationUpdateDirectDebit checked =
                (DirectDebitState.ConfirmationUpdateDirectDebit) summary.getViewModel().getMLiveData().getValue();
        assertEquals("5000", checked.getConfirmationData().getStandingOrderDetails().getStandingOrderAmount());
        assertEquals("Avi Mizrahi", checked.getConfirmationData().getStandingOrderTypes().getCreditedAccountName());
        controller.destroy();
    }

    @Test
    public void cancellingOneShowsItThenHasTheBankCancelIt() throws Exception {
        ActivityController<DirectDebitFlowActivity> controller = Robolectric.buildActivity(DirectDebitFlowActivity.class,
                flowIntent(2, "600123456001")).setup();
        DirectDebitFlowActivity flow = controller.get();
        BottomBarView buttons = flow.findViewById(R.id.cancel_direct_debit_step1_buttons_view);
        // The details come from the bank before the cancel may go on.
        waitFor(() -> flow.getListOfFragments().get(0).getMFrag().isAdded()
                && ((com.branotec.bl.features.flows.directDebit.steps.CancelDirectDebitStep1) flow.getListOfFragments().get(0).getMFrag())
                .getViewModel().getMLiveData().getValue() instanceof DirectDebitState.CancelResponse);
        buttons.getMLeftClicked().invoke(null);

        CancelDirectDebitFinalStep last = (CancelDirectDebitFinalStep) flow.getListOfFragments().get(1).getMFrag();
        waitFor(() -> last.getViewModel().getMLiveData().getValue() instanceof DirectDebitState.CancelResponseFinalStep);
        String left = get("current-account/standingOrders");
        assertFalse(left, left.contains("600123456001"));
        assertTrue(left, left.contains("600123456002"));
        controller.destroy();
    }

    /** The flow as the lobby starts it: "create" 0 to create, 1 to update and 2 to cancel the order given. */
    private static Intent flowIntent(int type, String accountOrderId) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DirectDebitFlowActivity.class);
        intent.putExtra("create", type);
        intent.putExtra("cameFromLobby", true);
        if (accountOrderId != null) {
            intent.putExtra("accountOrderId", accountOrderId);
            intent.putExtra("recordStatusCode", 1);
        }
        return intent;
    }

    private String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "ServerServices/" + path).openConnection();
        connection.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
