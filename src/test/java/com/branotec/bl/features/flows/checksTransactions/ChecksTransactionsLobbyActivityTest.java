package com.branotec.bl.features.flows.checksTransactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.checksTransactions.adapter.ChecksTransactionAdapter;
import com.branotec.bl.features.flows.checksTransactions.viewModel.ChecksTransactionsLobbyVM;
import com.branotec.bl.features.flows.rescanCheck.RescanCheckFlowActivity;
import com.branotec.bl.features.common.PdfDialog;
import com.branotec.bl.features.worlds.checkingAccount.dialog.CheckingAccountWorldFilterDialog;
import com.branotec.bl.features.worlds.checkingAccount.dialog.InfoChecksOperationsDialog;
import com.branotec.bl.features.worlds.transactionsDetails.checks.ChecksViewerActivity;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.helpers.NavigatorHelper;
import com.branotec.bl.model.response.checkingAccount.SortMethodResponse;
import com.branotec.bl.model.response.checkingAccount.TransactionsItem;
import com.branotec.bl.model.response.checksTransactionLobby.CheckingLobbyRowItem;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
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
import stubserver.ChequeTransactionsEndpoints;

/**
 * The cheque transactions lobby: the action the app starts it by (CHECKS_TRANSACTION_LOBBY) opens it, and its
 * first load lists the cheques that the bank (the stand-in, from bank.json) holds for the last 30 days; a row
 * opens the cheque with its image, and the filter's returned cheques are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class ChecksTransactionsLobbyActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    @Before
    public void setUp() throws Exception {
        // The returned cheque is offered for redeposit again.
        BankServer.shared().reset();
        String url = AppStatics.load();
        ChequeTransactionsEndpoints.register(BankServer.shared());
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
    public void listsTheAccountsChequesOfTheLast30Days() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new NavigatorHelper().startAction(host, false, ActionTypeEnum.CHECKS_TRANSACTION_LOBBY, null, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ChecksTransactionsLobbyActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ChecksTransactionsLobbyActivity> controller =
                Robolectric.buildActivity(ChecksTransactionsLobbyActivity.class, started).setup();
        ChecksTransactionsLobbyActivity lobby = controller.get();
        for (int i = 0; i < WAIT_MS / 20 && lobby.getMTransactions().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<String> numbers = new ArrayList<>();
        for (TransactionsItem item : lobby.getMTransactions()) numbers.add(item.getReferenceNumber() + " " + item.getEventAmount());
        // bank.json's cheques of the default account: 100232 (yesterday) and 100231 (18 days ago), newest first.
        assertEquals(List.of("100232 1200.00", "100231 950.00"), numbers);
        assertEquals(true, lobby.getMIsInitEnded());

        // A row's details: the bank's images of the cheque open in the viewer.
        RecyclerView rows = lobby.findViewById(R.id.checksTransactionLobbyList);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        Intent[] viewer = {null};
        for (int i = 0; i < WAIT_MS / 20 && viewer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            viewer[0] = shadowOf(lobby).getNextStartedActivity();
        }
        assertEquals(ChecksViewerActivity.class.getName(), viewer[0].getComponent().getClassName());
        // The viewer shows the bank's image of the cheque, not the note that it could not be shown.
        ActivityController<ChecksViewerActivity> shown = Robolectric.buildActivity(ChecksViewerActivity.class, viewer[0]).setup();
        View page = shown.get().getWindow().getDecorView();
        ImageView image = null;
        for (int i = 0; i < WAIT_MS / 20 && (image == null || !(image.getDrawable() instanceof BitmapDrawable)); i++) {
            page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            page.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            image = page.findViewById(R.id.check_view);
        }
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        shown.destroy();

        // The filter's deposited and returned cheques: bank.json's returned cheque 774411.
        lobby.pagingLogic(new CheckingAccountWorldFilterDialog.DateRange.Month(1,
                new SortMethodResponse("", ChecksTransactionsLobbyVM.ChecksTransactionsOption.DEPOSIT_AND_RETURN.getId()), BigDecimal.ZERO, BigDecimal.ZERO, null), 1);
        List<String> returned = new ArrayList<>();
        for (int i = 0; i < WAIT_MS / 20 && returned.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            for (CheckingLobbyRowItem row : ((ChecksTransactionAdapter) rows.getAdapter()).getMItems()) {
                if (row.getReturnedChequesItem() != null) returned.add(row.getReturnedChequesItem().getReferenceNumber());
            }
        }
        assertEquals(List.of("774411"), returned);

        // The returned cheque's details: "View the form" opens the returned cheque's PDF from the bank.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        List<CheckingLobbyRowItem> items = ((ChecksTransactionAdapter) rows.getAdapter()).getMItems();
        for (int i = 0; i < rows.getChildCount(); i++) {
            int position = rows.getChildAdapterPosition(rows.getChildAt(i));
            if (position >= 0 && items.get(position).getReturnedChequesItem() != null) rows.getChildAt(i).performClick();
        }
        InfoChecksOperationsDialog details = (InfoChecksOperationsDialog) waitFor(
                () -> lobby.getSupportFragmentManager().findFragmentByTag(InfoChecksOperationsDialog.class.getSimpleName()), "the returned cheque's details");
        View link = waitFor(() -> shownView(details.getView(), R.id.dialog_common_checks_bottom_link), "the details' form link");
        link.performClick();
        View formButton = waitFor(() -> ShadowDialog.getLatestDialog() == null ? null
                : shownView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialogButton), "the form's explanation");
        formButton.performClick();
        View pdf = waitFor(() -> ShadowDialog.getLatestDialog() instanceof PdfDialog
                ? shownView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialogPdfView) : null, "the returned cheque's PDF");
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialogPdfError).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        // Its Redeposit button starts sending the returned cheque again.
        ((BottomBarView) details.getView().findViewById(R.id.dialog_common_buttons)).getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        Intent redeposit = waitFor(() -> shadowOf(lobby).getNextStartedActivity(), "the redeposit");
        assertEquals(RescanCheckFlowActivity.class.getName(), redeposit.getComponent().getClassName());
        // The flow runs with the listed cheque to its end: its approval sends the cheque again.
        ActivityController<RescanCheckFlowActivity> flow = Robolectric.buildActivity(RescanCheckFlowActivity.class, redeposit).setup();
        waitFor(() -> flow.get().getPopulator().getValue().getReturnedChequesItem(), "the cheque the bank answers to the redeposit");
        ((BottomBarView) flow.get().findViewById(R.id.rescanCheckBottomBarView)).getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        TextView sent = flow.get().findViewById(R.id.rescanCheckAmount);
        waitFor(() -> flow.get().findViewById(R.id.rescanCheckShimmerGroup).getVisibility() == View.GONE
                && ((ViewPager) flow.get().findViewById(R.id.rescan_check_flow_pager)).getCurrentItem() == 1 ? sent : null, "the cheque sent again");
        assertTrue(sent.getText().toString(), sent.getText().toString().contains("700"));
        flow.destroy();
        controller.destroy();
    }

    @Test
    public void closingTheCustodyErrorKeepsTheLobbyOpen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new NavigatorHelper().startAction(host, false, ActionTypeEnum.CHECKS_TRANSACTION_LOBBY, null, null);
        ActivityController<ChecksTransactionsLobbyActivity> controller =
                Robolectric.buildActivity(ChecksTransactionsLobbyActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        ChecksTransactionsLobbyActivity lobby = controller.get();
        lobby.showErrorOnCurrentScreen("The cheques in custody could not be loaded", "Error", new ChecksInCustodyErrorDismiss(lobby));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_with_lottie_title_and_content_close_button).performClick();
        assertTrue(!lobby.isFinishing());
        controller.destroy();
    }

    private static View shownView(View root, int id) {
        View view = root == null ? null : root.findViewById(id);
        return view != null && view.isShown() ? view : null;
    }

    /** Runs the main looper until the supplier gives something. */
    private static <T> T waitFor(Supplier<T> supplier, String what) throws InterruptedException {
        T value = supplier.get();
        for (int i = 0; i < WAIT_MS / 20 && value == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            value = supplier.get();
        }
        assertNotNull("no " + what, value);
        return value;
    }
}
