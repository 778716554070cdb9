package com.branotec.bl.features.flows.checksOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderState;
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderStep2VM;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.helpers.NavigatorHelper;
import com.branotec.bl.model.pullpullatur.ChecksOrderPopulate;
import com.branotec.bl.model.request.checksOrder.CheckOrderStep2Request;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonParser;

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
import stubserver.ChequebookOrdersEndpoints;

/**
 * Ordering a chequebook (checksOrder), as the app starts it (ActionTypeEnum.CHECK_ORDER): the quantity
 * step, the approval of delivery to the account's branch, and the summary of the executed order; the bank
 * server stand-in then offers one chequebook less. With delivery to the branch the approval step skips the
 * agreement step (a PDF for delivery by mail), as the app does. A quantity above what the account may order,
 * which the quantity step does not let the user pick, is refused by the bank (through the approval's view
 * model).
 */
@RunWith(RobolectricTestRunner.class)
public class ChecksOrderTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private String url;
    private ActivityController<ChecksOrderActivity> flow;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        BankServer server = BankServer.shared();
        server.reset();
        ChequebookOrdersEndpoints.register(server);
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
    public void tearDown() throws Exception {
        if (flow != null) flow.destroy();
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
        ChequebookOrdersEndpoints.register(BankServer.shared());
    }

    @Test
    public void aChequebookIsOrderedToTheBranchAndTheBankThenOffersOneLess() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new NavigatorHelper().startAction(host, false, ActionTypeEnum.CHECK_ORDER, null, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ChecksOrderActivity.class.getName(), started.getComponent().getClassName());
        flow = Robolectric.buildActivity(ChecksOrderActivity.class, started).setup();
        ChecksOrderActivity activity = flow.get();
        ViewPager pager = activity.findViewById(R.id.checksorder_pager);

        TextView branch = activity.findViewById(R.id.checks_order_location_title);
        waitFor(() -> branch.getText().toString().contains("Ramat Aviv"));
        // At a phone's size the quantity step shows its quantities, the payee-only and delivery switches, the branch
        // and the next button.
        atPhoneSize(activity);
        onScreen(activity, R.id.checks_order_num_list, "the quantities");
        onScreen(activity, R.id.checks_order_switch, "the payee-only switch");
        onScreen(activity, R.id.checks_order_switch2, "the delivery switch");
        onScreen(activity, R.id.checks_order_location_title, "the branch");
        onScreen(activity, R.id.checks_order_next_button, "the next button");
        RecyclerView quantities = activity.findViewById(R.id.checks_order_num_list);
        int last = quantities.getAdapter().getItemCount() - 1;
        quantities.scrollToPosition(last);
        quantities.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        quantities.layout(0, 0, 1000, 200);
        View one = quantities.findViewHolderForAdapterPosition(last).itemView;
        assertEquals("the quantity step offers one chequebook", "1",
                ((TextView) one.findViewById(R.id.check_number_text)).getText().toString());
        one.performClick();
        idle();
        ((BottomBarView) activity.findViewById(R.id.checks_order_next_button)).getMLeftClicked().invoke(null);

        waitFor(() -> pager.getCurrentItem() == 1);
        View shimmer = activity.findViewById(R.id.checks_order_2_shimmer);
        waitFor(() -> shimmer.getVisibility() == View.GONE);
        atPhoneSize(activity);
        onScreen(activity, R.id.checks_order_step2_navigation, "the approval's recap of the order");
        onScreen(activity, R.id.checks_order_accept, "the approve button");
        ((BottomBarView) activity.findViewById(R.id.checks_order_accept)).getMLeftClicked().invoke(null);

        waitFor(() -> pager.getCurrentItem() == 3);
        // The summary of the executed order: delivery to the branch, with the bank's notes.
        TextView attention = activity.findViewById(R.id.checks_order_step4_expandable_attention).findViewById(R.id.expandHeaderTitle);
        waitFor(() -> activity.getString(R.string.general_attention).contentEquals(attention.getText()));
        atPhoneSize(activity);
        onScreen(activity, R.id.checks_order_final_title, "the summary's title");
        onScreen(activity, R.id.checks_order_last_buttons, "the summary's buttons");
        assertEquals("the bank lets the account order one chequebook less", 1, offered(url));
    }

    /** The branch's opening hours under the delivery switch read from opening to closing, as bank.json gives them. */
    @Test
    public void theBranchHoursReadFromOpeningToClosing() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new NavigatorHelper().startAction(host, false, ActionTypeEnum.CHECK_ORDER, null, null);
        flow = Robolectric.buildActivity(ChecksOrderActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        ChecksOrderActivity activity = flow.get();
        TextView branch = activity.findViewById(R.id.checks_order_location_title);
        waitFor(() -> branch.getText().toString().contains("Ramat Aviv"));
        RecyclerView days = activity.findViewById(R.id.checks_order_timeline_list);
        String till = activity.getString(R.string.accessibility_open_from_till);
        String[] hours = new String[2];
        waitFor(() -> {
            days.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
            days.layout(0, 0, 1000, days.getMeasuredHeight());
            for (int i = 0; i < days.getChildCount(); i++) {
                View row = days.getChildAt(i);
                String day = ((TextView) row.findViewById(R.id.time_line_day)).getText().toString();
                String text = ((TextView) row.findViewById(R.id.time_line_hours)).getText().toString();
                if (day.equals("Sunday")) hours[0] = text;
                if (day.equals("Monday")) hours[1] = text;
            }
            return hours[0] != null && hours[1] != null;
        });
        // Ramat Aviv: Sunday 08:30-13:00 and 16:00-18:30, Monday 08:30-13:00.
        assertEquals("08:30  " + till + "  13:00 and 16:00  " + till + "  18:30", hours[0]);
        assertEquals("08:30  " + till + "  13:00", hours[1]);
    }

    /** Lays the screen out at a phone's size (1080x1920), as the device would. */
    private static void atPhoneSize(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The view has room and lies within the phone's screen from top to bottom (across, the pager may still be sliding). */
    private static void onScreen(Activity activity, int id, String what) {
        View view = activity.findViewById(id);
        assertNotNull(what, view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(what + " has room (" + view.getWidth() + "x" + view.getHeight() + ")", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(what + " is on the screen (at y " + at[1] + ")", at[1] >= 0 && at[1] + view.getHeight() <= 1920);
    }

    /** How many chequebooks the bank (stand-in) lets the logged-in user's account order now. */
    private static int offered(String url) {
        try {
            HttpURLConnection offer = (HttpURLConnection) new URL(url + "ServerServices/current-account/chequeBooks/order").openConnection();
            Cookie cookie = SessionManager.getInstance().getCaCookie();
            offer.setRequestProperty("Cookie", cookie.name() + "=" + cookie.value());
            String body = new String(offer.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("chequebooks").get(0).getAsJsonObject()
                    .get("chequebookMaxOrderQuantity").getAsInt();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void moreChequebooksThanTheAccountMayOrderAreRefused() throws Exception {
        ChecksOrderStep2VM approval = new ChecksOrderStep2VM();
        approval.load(populate(3));
        ChecksOrderState.BlockBusinessError refused = await(approval.getMFirstLiveData(), ChecksOrderState.BlockBusinessError.class);
        assertTrue(refused.getError().getMessageText().contains("2 chequebooks"));
    }

    private static MutableLiveData<ChecksOrderPopulate> populate(int quantity) {
        ChecksOrderPopulate populate = new ChecksOrderPopulate();
        populate.setRequest(new CheckOrderStep2Request("1234567", "050", 1, 2, quantity, 1, 12, 600, 2));
        return new MutableLiveData<>(populate);
    }

    /** Runs the main looper until the view model has posted a state of the given type. */
    private static <S> S await(LiveData<ChecksOrderState> states, Class<S> type) throws InterruptedException {
        List<ChecksOrderState> seen = new ArrayList<>();
        states.observeForever(seen::add);
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ChecksOrderState state : seen) {
                if (type.isInstance(state)) return type.cast(state);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type.getSimpleName() + "; states " + seen);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < WAIT_MS / 20 && !condition.getAsBoolean(); i++) idle();
        assertTrue(condition.getAsBoolean());
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(20);
    }
}
