package com.branotec.bl.features.flows.cancelCreditCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.cancelCreditCard.adapter.CancelCardPreIntroAdapter;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.helpers.NavigatorHelper;
import com.branotec.bl.model.response.cancelCreditCard.CancelCardReasonItem;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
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
import org.robolectric.shadows.ShadowActivity;

import stubserver.BankServer;
import stubserver.CardCancellationEndpoints;

/**
 * Cancelling a lost credit card, started by its action as the side menu does: the bank (stand-in) gives the
 * reasons, then the user's card; the flow's first step shows the card's branch and its city, the summary what is
 * cancelled and where, and the confirmation when the bank cancelled it.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelCreditCardFlowTest {

    private String url;
    private String cookie;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        CardCancellationEndpoints.register(BankServer.shared());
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
    public void theLostCardIsCancelled() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new NavigatorHelper().startAction(caller, false, ActionTypeEnum.CANCEL_CREDIT_CARD, null, null);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(CancelCreditCardPreIntroActivity.class.getName(), started.getComponent().getClassName());

        // The reasons.
        ActivityController<CancelCreditCardPreIntroActivity> preIntro =
                Robolectric.buildActivity(CancelCreditCardPreIntroActivity.class, started).setup();
        RecyclerView reasons = preIntro.get().findViewById(R.id.cancel_card_pre_intro_list);
        List<CancelCardReasonItem> items = ((CancelCardPreIntroAdapter) reasons.getAdapter()).getMItems();
        waitFor(() -> items.size() == 2 && items.get(0).getCancellationReasonCode() != null, () -> "reasons " + items);
        layOut(reasons);
        View lost = reasons.getChildAt(0);
        assertEquals("The card was lost or stolen", text(lost, R.id.cancel_card_pre_intro_item_title));
        lost.findViewById(R.id.cancel_card_pre_intro_item_button).performClick();
        drainStarted(preIntro.get());
        BottomBarView next = preIntro.get().findViewById(R.id.cancel_card_pre_intro_bottom_view);
        next.getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        ShadowActivity.IntentForResult toIntro = shadowOf(preIntro.get()).getNextStartedActivityForResult();
        assertNotNull(toIntro);
        assertEquals("10", toIntro.intent.getStringExtra("cancelCardReasonCode"));

        // The user's cards.
        ActivityController<CancelCreditCardIntroActivity> intro =
                Robolectric.buildActivity(CancelCreditCardIntroActivity.class, toIntro.intent).setup();
        RecyclerView cards = intro.get().findViewById(R.id.cancel_card_intro_list);
        waitFor(() -> cards.getAdapter().getItemCount() == 1, () -> "cards " + cards.getAdapter().getItemCount());
        layOut(cards);
        View card = cards.getChildAt(0);
        assertEquals("Visa Gold", text(card, R.id.cancel_card_name));
        assertEquals("3333", text(card, R.id.card_num_info));
        assertEquals("Dana Levi", text(card, R.id.card_owner_name));
        drainStarted(intro.get());
        card.performClick();
        ShadowActivity.IntentForResult[] toFlow = {null};
        waitFor(() -> toFlow[0] != null || (toFlow[0] = shadowOf(intro.get()).getNextStartedActivityForResult()) != null,
                () -> "no flow started");
        assertEquals(CancelCreditCardFlowActivity.class.getName(), toFlow[0].intent.getComponent().getClassName());

        // Step 1: the card's branch.
        ActivityController<CancelCreditCardFlowActivity> flow =
                Robolectric.buildActivity(CancelCreditCardFlowActivity.class, toFlow[0].intent).setup();
        CancelCreditCardFlowActivity activity = flow.get();
        View root = activity.getWindow().getDecorView();
        TextView branch = activity.findViewById(R.id.cancel_card_step1_bank_branch);
        View branchShimmer = activity.findViewById(R.id.cancel_card_step1_bank_branch_shimmer);
        waitFor(() -> "600 - Ramat Aviv".equals(branch.getText().toString()) && branchShimmer.getVisibility() != View.VISIBLE,
                () -> "branch " + branch.getText() + ", shimmering " + (branchShimmer.getVisibility() == View.VISIBLE));
        assertEquals("Tel Aviv, 6910201", text(root, R.id.cancel_card_step1_bank_address_city));
        assertTrue("the branch's hours: " + texts(root), !texts(root).contains("null"));
        ((BottomBarView) activity.findViewById(R.id.cancel_card_step1_bottom_view)).getMLeftClicked()
                .invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);

        // Step 2: the stand-in's summary of the card and where its replacement is handed over.
        ViewPager pager = activity.findViewById(R.id.cancel_card_pager);
        waitFor(() -> pager.getCurrentItem() == 1, () -> "step " + pager.getCurrentItem() + ", " + texts(root));
        TextView topInfo = activity.findViewById(R.id.cancel_card_step2_top_info);
        String comment = "The Visa Gold card ending in 3333 will be cancelled; its replacement awaits you at branch 600 - Ramat Aviv";
        waitFor(() -> comment.equals(topInfo.getText().toString()) && topInfo.getVisibility() == View.VISIBLE,
                () -> "summary " + topInfo.getText() + ", " + texts(root));
        String summary = texts(activity.findViewById(R.id.cancel_card_step2_top_info_section_list));
        assertTrue(summary, summary.contains("Visa Gold|") && summary.contains("3333|") && summary.contains("600 - Ramat Aviv|"));
        ((BottomBarView) activity.findViewById(R.id.cancel_card_step2_bottom_view)).getMLeftClicked()
                .invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);

        // Step 3: the confirmation, with the date and time the stand-in cancelled the card at.
        waitFor(() -> pager.getCurrentItem() == 2 && text(root, R.id.cancel_card_step3_date).matches(
                        "On " + LocalDate.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("dd\\.MM\\.yy")) + " at \\d\\d:\\d\\d"),
                () -> "step " + pager.getCurrentItem() + ", " + texts(root));
        assertEquals("Card ending in 3333 is cancelled", text(root, R.id.cancel_card_step3_card_to_cancel));
        assertEquals("600 - Ramat Aviv", text(root, R.id.cancel_card_step3_address_1));

        // The stand-in lists the card no more: no card is left to cancel.
        HttpURLConnection left = (HttpURLConnection) new URL(url
                + "ServerServices/plastic-cards/plasticCards?action=delete&cancellationReasonCode=10").openConnection();
        left.setRequestProperty("Cookie", cookie.split(";")[0]);
        assertEquals(204, left.getResponseCode());

        flow.destroy();
        intro.destroy();
        preIntro.destroy();
    }

    @Test
    public void aCardNotLostIsCancelledAtTheBranchShownInTheOldFlow() throws Exception {
        com.branotec.bl.data.StaticDataManager.INSTANCE.getAndroidKeys().setNewCancelCardNewEnabled(false);
        Intent toIntro = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CancelCreditCardIntroActivity.class)
                .putExtra("cancelCardReasonCode", "20");
        ActivityController<CancelCreditCardIntroActivity> intro = Robolectric.buildActivity(CancelCreditCardIntroActivity.class, toIntro).setup();
        RecyclerView cards = intro.get().findViewById(R.id.cancel_card_intro_list);
        waitFor(() -> cards.getAdapter().getItemCount() == 1, () -> "cards " + cards.getAdapter().getItemCount());
        layOut(cards);
        drainStarted(intro.get());
        cards.getChildAt(0).performClick();
        ShadowActivity.IntentForResult[] toFlow = {null};
        waitFor(() -> toFlow[0] != null || (toFlow[0] = shadowOf(intro.get()).getNextStartedActivityForResult()) != null,
                () -> "no flow started");
        ActivityController<CancelCreditCardFlowActivity> flow =
                Robolectric.buildActivity(CancelCreditCardFlowActivity.class, toFlow[0].intent).setup();
        TextView branch = flow.get().findViewById(R.id.cancel_card_step1_bank_branch);
        View branchShimmer = flow.get().findViewById(R.id.cancel_card_step1_bank_branch_shimmer);
        waitFor(() -> "600 - Ramat Aviv".equals(branch.getText().toString()) && branchShimmer.getVisibility() != View.VISIBLE,
                () -> "branch " + branch.getText());
        ((BottomBarView) flow.get().findViewById(R.id.cancel_card_step1_bottom_view)).getMLeftClicked()
                .invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        ViewPager pager = flow.get().findViewById(R.id.cancel_card_pager);
        waitFor(() -> pager.getCurrentItem() == 1, () -> "step " + pager.getCurrentItem());
        // The user's own branch, as step 1 shows it, not delivery to the address.
        assertEquals("1", flow.get().getPopulator().getValue().getDeliveryAddressTypeCode());
        flow.destroy();
        intro.destroy();
    }

    /** Drops the screens started so far (Robolectric keeps one list of them for all activities). */
    private static void drainStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            shadowOf(activity).getNextStartedActivity();
        }
    }

    /** The list gets no layout pass of its own here, so it lays out its rows itself. */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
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
