package com.branotec.bl.features.flows.changeBillingDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;

import java.io.InputStream;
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

import stubserver.BankServer;
import stubserver.BillingDateEndpoints;

/**
 * Changing a card's billing date (changeBillingDate) through its flow screen against the bank server stand-in:
 * step 1 loads the holder's one card with the bank's billing days, a day is picked and sent, the details step
 * shows the bank's answer, and its approval moves the card to the new day at the bank.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeBillingDateFlowTest {

    private String url;
    private String cookie;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        BillingDateEndpoints.register(BankServer.shared());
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
    public void thePickedDayBecomesTheCardsBillingDay() throws Exception {
        assertTrue(cards(), cards().contains("\"debitDate\":\"10\""));
        ChangeBillingDateFlowActivity activity = Robolectric.buildActivity(ChangeBillingDateFlowActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.cbd_step_1_recycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1,
                () -> "cards " + (list.getAdapter() == null ? "none" : list.getAdapter().getItemCount())
                        + ", error shown " + (activity.findViewById(R.id.cbd_step_1_error_text).getVisibility() == View.VISIBLE));
        // The pager's page gets no layout pass here, so the list lays out its row itself.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals(1, list.getChildCount());
        assertEquals("the card's own art (Visa)", R.drawable.ic_card_world_visa, shadowOf(((android.widget.ImageView) list.getChildAt(0)
                .findViewById(R.id.cbd_card_ic_image)).getDrawable()).getCreatedFromResId());

        // The first of the bank's days (the 2nd); the card's own day (the 10th) can't be picked.
        list.getChildAt(0).findViewById(R.id.cbd_date_selection_first_btn).performClick();
        BottomBarView next = activity.findViewById(R.id.cbd_step_1_bottom_btn);
        next.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        ViewPager pager = activity.findViewById(R.id.activity_cbd_flow_pager);
        waitFor(() -> pager.getCurrentItem() == 2, () -> "step " + pager.getCurrentItem() + ", no date error shown "
                + (activity.findViewById(R.id.cbd_step_1_error_text).getVisibility() == View.VISIBLE));
        BottomBarView approve = activity.findViewById(R.id.cbd_step_3_bottom_btn);
        waitFor(() -> approve.getVisibility() == View.VISIBLE && approve.getMLeftClicked() != null, () -> "no approval button");

        approve.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        TextView when = activity.findViewById(R.id.cbd_step_4_commend_date_received);
        waitFor(() -> pager.getCurrentItem() == 3 && cards().contains("\"debitDate\":\"2\"") && when.length() > 0,
                () -> "step " + pager.getCurrentItem() + ", " + cards());
        // The change's date and time, as the bank answered them.
        assertTrue(when.getText().toString(), when.getText().toString().matches("On \\d\\d\\.\\d\\d\\.\\d\\d at \\d\\d:\\d\\d"));
    }

    /** The user's cards as the bank now holds them. */
    private String cards() {
        try {
            return get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private String get() throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(url
                + "ServerServices/plastic-cards/plasticCards?view=cardsList&partyIdTypeCode=1&partyShortId=1&issueCountryCode=1").openConnection();
        get.setRequestProperty("Cookie", cookie.split(";")[0]);
        try (InputStream in = get.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper, its clock moving with the real one (frames and layout), until the condition holds. */
    private static void waitFor(BooleanSupplier condition, Supplier<String> state) throws InterruptedException {
        for (int i = 0; i < 60_000 / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(state.get(), condition.getAsBoolean());
    }
}
