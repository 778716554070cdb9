package com.branotec.bl.features.flows.depositStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.depositStatus.adapter.DepositStatusAdapter;
import com.branotec.networkmanager.SessionManager;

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
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;
import stubserver.DepositOrdersAndCardsEndpoints;

/**
 * The deposit orders lobby as the deposits world opens it: it lists the account's orders from the bank (stand-in),
 * the pending one with its cancel button; cancelling it (confirmed in the dialog) has the bank cancel the order and
 * the lobby reloads it as cancelled, with no cancel button left.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositStatusLobbyActivityTest {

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
        // The pair that the bank's cancellation step 1 handed out would otherwise go with later calls.
        SessionManager.getInstance().setDataHeader(null);
        SessionManager.getInstance().setIntegrityHeader(null);
        AppStatics.clear();
    }

    @Test
    public void listsTheOrdersAndCancelsThePendingOne() throws Exception {
        // As DepositsWorldListFragment.openStatusLobby starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositStatusLobbyActivity.class)
                .putExtra("placement", "saving_page");
        ActivityController<DepositStatusLobbyActivity> controller =
                Robolectric.buildActivity(DepositStatusLobbyActivity.class, intent).setup();
        DepositStatusLobbyActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.depositStatusDepositsList);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getItemCount() >= 2,
                () -> "orders " + (list.getAdapter() == null ? "none" : list.getAdapter().getItemCount()) + ", error "
                        + ((TextView) activity.findViewById(R.id.depositStatusError)).getText());
        // Under "Follow your deposit and withdrawal requests here" the rows follow at once, below the divider only.
        View subtitle = activity.findViewById(R.id.depositStatusExplainSubtitle);
        layout((View) list.getParent());
        assertEquals("px between \"" + ((TextView) subtitle).getText() + "\" and the rows (the divider's height)",
                activity.findViewById(R.id.depositStatusDepositsLine).getHeight(), list.getTop() - subtitle.getBottom());
        layout(list);
        View pending = list.getChildAt(0);
        assertEquals("Fixed deposit 12 months", text(pending, R.id.item_deposit_status_item_title));
        assertEquals("Deposit", text(pending, R.id.item_deposit_status_item_sub_title));
        assertEquals("Waiting for execution", text(pending, R.id.item_deposit_status_status));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.item_deposit_status_cancel_container).getVisibility());

        pending.findViewById(R.id.item_deposit_status_cancel_container).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), () -> "no confirmation");
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.error_left_positive_button).performClick();

        DepositStatusAdapter adapter = (DepositStatusAdapter) list.getAdapter();
        waitFor(() -> list.getVisibility() == View.VISIBLE && adapter.getMItems().size() >= 2
                        && adapter.getMItems().get(0).getDepositsOrderStatusData() != null
                        && Integer.valueOf(9).equals(adapter.getMItems().get(0).getDepositsOrderStatusData().getCancellationStatusCode()),
                () -> "first order " + (adapter.getMItems().isEmpty() ? "none" : adapter.getMItems().get(0)));
        layout(list);
        assertEquals("Cancelled", text(list.getChildAt(0), R.id.item_deposit_status_status));
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.item_deposit_status_cancel_group).getVisibility());
        controller.pause().stop().destroy();

        // Her savings account has no requests: the lobby says so.
        SessionManager.getInstance().setSelectedAccountNumber("12-600-654321");
        TextView none = Robolectric.buildActivity(DepositStatusLobbyActivity.class, intent).setup().get().findViewById(R.id.depositStatusError);
        waitFor(() -> none.getVisibility() == View.VISIBLE, () -> "no empty state");
        assertEquals("You have no deposit requests to show", none.getText().toString());
        // Its placeholder shows above the text.
        View image = none.getRootView().findViewById(R.id.zeroImage);
        layout((View) none.getParent());
        assertTrue("the image is " + image.getHeight() + " px high, its bottom at " + image.getBottom() + ", the text's top at " + none.getTop(),
                image.isShown() && image.getBackground() != null && image.getHeight() >= 48 * image.getResources().getDisplayMetrics().density && image.getBottom() <= none.getTop());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list (or the screen's content) gets no layout pass from the activity's window here, so it lays out its rows itself. */
    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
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
