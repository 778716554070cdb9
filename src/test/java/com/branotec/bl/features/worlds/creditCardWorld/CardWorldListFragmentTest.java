package com.branotec.bl.features.worlds.creditCardWorld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.data.WorldsManager;
import com.branotec.bl.features.bottomTabFragments.ActivityContainer;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.contactAfterLogin.ContactAfterLoginFragmentTest;
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager;
import com.branotec.bl.features.worlds.adapters.CheckingTransactionAdapter;
import com.branotec.bl.features.worlds.allBalancesWorld.AllBalancesWorldFragmentTest;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;
import com.branotec.bl.features.worlds.creditCardWorld.adapters.CreditCardsWorldAdapter;
import com.branotec.bl.model.CardWorldItem;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.CurrencyEditText;
import com.dravevex.LoansServer;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.elverio.credit_data_api.network.chana.ElveRioNetworkManager;
import com.google.android.material.tabs.TabLayout;
import com.renletix.hapoalim.managers.deeplink.IntentForwardingActivity;
import com.velvitra.CardSdkManagers;
import com.velvitra.CreditCardSDK;
import com.velvitra.features.flows.concentrationLimitCreditCard.ConcentrationLimitCreditCardLobby;
import com.velvitra.features.flows.increaseCredit.IncreaseCreditLimitStep1;
import com.velvitra.features.flows.redemptionCreditCard.RedemptionCreditCardStep1;
import com.velvitra.features.flows.redemptionCreditCard.RedemptionCreditCardStep2;
import com.velvitra.staticloader.CreditCardStaticDataManager;

import java.io.OutputStream;
import java.util.ArrayList;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;
import stubserver.CheckingEndpoints;

/**
 * The credit-card world as the home's pager builds it for its tab (id 50): it asks the bank for the
 * account's cards and lists each card with the total of its debits still to be charged; a card's row opens the
 * card's screen with its charges, its credit use and another month's charges. From the home, the world's multi
 * button opens its action sheet, whose row opens its screen and whose close button closes it. The card SDK's flows
 * (the tracker, the credit increase, the early repayment from the Menu) run to their ends.
 */
@RunWith(RobolectricTestRunner.class)
public class CardWorldListFragmentTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute
    private String url;

    @Before
    public void setUp() throws Exception {
        BankServer.shared().reset();
        url = AppStatics.load();
        startCardSdk(url);
        CheckingEndpoints.register(BankServer.shared());
        logIn("dana01", "Dana1234");
    }

    /** The bank's session of the user, as the app keeps its cookie. */
    private void logIn(String identifier, String password) throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write(("identifier=" + identifier + "&credentials=" + password).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), login.getHeaderField("Set-Cookie")));
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
        CreditCardStaticDataManager.INSTANCE.clearAll();
    }

    @Test
    public void listsTheAccountsCardsFromTheBank() throws Exception {
        Fragment world = WorldsManager.INSTANCE.getFragmentInstanceById(50);
        assertTrue(world instanceof CardWorldListFragment);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ViewModelProvider(activity).get(AllFeaturesSharedVM.class).setCurrentWorldId(3);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();

        RecyclerView list = world.requireView().findViewById(R.id.cards_world_list);
        CardWorldItem card = null;
        for (int i = 0; i < WAIT_MS / 20 && card == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            if (list.getAdapter() != null) {
                for (CardWorldItem item : ((CreditCardsWorldAdapter) list.getAdapter()).getMItems()) {
                    if ("3333".equals(item.getCardNumber())) card = item;
                }
            }
        }
        // dana01's Visa Gold (…3333) has two debits not charged yet: 129.90 and 310.00.
        assertNotNull("no card row from the bank", card);
        assertEquals("Visa Gold", card.getSubTitle());
        assertNotNull(card.getDebits());
        assertEquals("439.90", card.getDebits().get(0).getAmount());
        // The header gives the account's total not debited yet.
        assertTrue(((TextView) world.requireView().findViewById(R.id.cards_world_header_amount)).getText().toString().contains("439.90"));

        // A tap on the card's row opens the card's transactions on that card.
        int row = ((CreditCardsWorldAdapter) list.getAdapter()).getMItems().indexOf(card);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        assertNotNull(holder);
        holder.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the card's row opened nothing", opened);
        assertEquals("com.branotec.bl.features.worlds.creditCardWorld.CardWorldTransactionsActivity", opened.getComponent().getClassName());
        ArrayList<CardWorldItem> cards = opened.getBundleExtra("bundle").getParcelableArrayList("cardWorldCardList");
        int position = opened.getBundleExtra("bundle").getInt("cardWorldCardPosition");
        assertEquals("3333", cards.get(position).getCardNumber());

        // The card's screen lists its charges not debited yet under its credit use bar.
        ActivityController<CardWorldTransactionsActivity> screen = Robolectric.buildActivity(CardWorldTransactionsActivity.class, opened);
        try {
            CardWorldTransactionsActivity transactions = screen.setup().get();
            View root = transactions.getWindow().getDecorView();
            RecyclerView rows = root.findViewById(R.id.general_recycler_view);
            await(root, () -> rows != null && row(rows, "Bookshop") >= 0);
            ProgressBar use = root.findViewById(R.id.progress_bar);
            assertTrue(use.getProgressDrawable() instanceof LayerDrawable);
            assertTrue("no charges row", row(rows, "Bookshop") >= 0);
            rows.scrollToPosition(row(rows, "Bookshop"));
            await(root, () -> find(root, "Bookshop") != null);
            assertNotNull("the card's charges are not shown", find(root, "Bookshop"));
            // The charge's row holds its sum, shown within the row's height.
            View charge = find(root, "Bookshop");
            while (charge.getParent() != rows) charge = (View) charge.getParent();
            TextView sum = charge.findViewById(R.id.card_world_transaction_item_sum);
            assertTrue("the charge's sum is not read in its row", sum.isShown() && sum.getText().toString().contains("129") && sum.getTop() >= 0 && sum.getBottom() <= charge.getHeight());
            // Another month: the one whose statement holds the supermarket's debit (40 days ago, charged on the next 10th).
            LocalDate charged = LocalDate.now().minusDays(40).plusMonths(1);
            String month = String.format("%d%02d", charged.getYear(), charged.getMonthValue());
            rows.scrollToPosition(0);
            await(root, () -> find(root, StaticDataManager.INSTANCE.getStaticText(2775)) != null);
            TextView others = find(root, StaticDataManager.INSTANCE.getStaticText(2775));
            assertNotNull("no other months link", others);
            // The month's title row takes its own height: the charges follow it on the first screen.
            View titleRow = others;
            while (titleRow.getParent() != rows) titleRow = (View) titleRow.getParent();
            assertTrue("the month's title row is " + titleRow.getHeight() + "px tall", titleRow.getHeight() < 400);
            others.performClick();
            await(root, () -> ShadowDialog.getLatestDialog() != null);
            RecyclerView months = ShadowDialog.getLatestDialog().findViewById(R.id.month_picker_dialog_recycler_view);
            View dialogRoot = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            await(dialogRoot, () -> months.getAdapter() != null && months.getChildCount() > 0);
            int monthRow = -1;
            for (int i = 0; i < months.getAdapter().getItemCount(); i++) {
                if (monthRow < 0 && monthKey(months, i).equals(month)) monthRow = i;
            }
            assertTrue("the month " + month + " is not offered", monthRow >= 0);
            final int picked = monthRow;
            ((androidx.recyclerview.widget.LinearLayoutManager) months.getLayoutManager()).scrollToPositionWithOffset(picked, 0);
            await(dialogRoot, () -> months.findViewHolderForAdapterPosition(picked) != null);
            months.findViewHolderForAdapterPosition(picked).itemView.performClick();
            await(root, () -> row(rows, "Supermarket") >= 0);
            assertTrue("the other month's charges are not listed", row(rows, "Supermarket") >= 0);
            rows.scrollToPosition(row(rows, "Supermarket"));
            await(root, () -> find(root, "Supermarket") != null);
            assertNotNull("the other month's charges are not shown", find(root, "Supermarket"));
            // The month before it has no charges: the card's screen says so.
            String none = String.format("%d%02d", charged.minusMonths(1).getYear(), charged.minusMonths(1).getMonthValue());
            rows.scrollToPosition(0);
            await(root, () -> find(root, StaticDataManager.INSTANCE.getStaticText(2775)) != null);
            find(root, StaticDataManager.INSTANCE.getStaticText(2775)).performClick();
            await(root, () -> ShadowDialog.getLatestDialog().isShowing());
            RecyclerView again = ShadowDialog.getLatestDialog().findViewById(R.id.month_picker_dialog_recycler_view);
            View againRoot = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            await(againRoot, () -> again.getAdapter() != null && again.getChildCount() > 0);
            int noneRow = -1;
            for (int i = 0; i < again.getAdapter().getItemCount(); i++) {
                if (noneRow < 0 && monthKey(again, i).equals(none)) noneRow = i;
            }
            final int emptyMonth = noneRow;
            ((androidx.recyclerview.widget.LinearLayoutManager) again.getLayoutManager()).scrollToPositionWithOffset(emptyMonth, 0);
            await(againRoot, () -> again.findViewHolderForAdapterPosition(emptyMonth) != null);
            again.findViewHolderForAdapterPosition(emptyMonth).itemView.performClick();
            // Its row closes the card's list.
            await(root, () -> {
                rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
                return find(root, "There are no charges on your card in the month you chose") != null;
            });
            assertNotNull("the month with no charges does not say so", find(root, "There are no charges on your card in the month you chose"));
        } finally {
            screen.destroy();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theMultiButtonsSheetOpensARowsScreenAndCloses() throws Exception {
        ActivityController<ActivityContainer> controller = Robolectric.buildActivity(ActivityContainer.class, ContactAfterLoginFragmentTest.home());
        ActivityController<AppCompatActivity> limits = null;
        try {
            ActivityContainer home = controller.setup().get();
            View root = home.getWindow().getDecorView();
            TabLayout worlds = home.findViewById(R.id.my_account_tab_layout);
            await(root, () -> worlds.getTabCount() > 0);
            // Settings makes the savings account the default one; the app stays on 600-123456.
            GeneralNetworkManager.INSTANCE.changeDefaultAccount("12-600-654321").blockingGet();
            for (int i = 0; i < worlds.getTabCount(); i++) {
                if (String.valueOf(worlds.getTabAt(i).getText()).contains("Credit cards")) worlds.getTabAt(i).view.performClick();
            }
            View multi = home.findViewById(R.id.cards_world_header_left_multi);
            await(root, () -> multi != null && multi.isShown() && multi.getHeight() > 0 && find(root, "See where your money went this month") != null);
            assertNotNull("the account's tracker row is gone", find(root, "See where your money went this month"));
            // The multi button shows, with room for a finger.
            assertTrue("the multi button is not shown", multi.isShown() && multi.getWidth() > 0 && multi.getHeight() > 0);
            multi.performClick();
            BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(home.findViewById(R.id.activity_all_actions_sheet));
            RecyclerView actions = home.findViewById(R.id.activity_all_actions_list);
            await(root, () -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED && actions.getChildCount() > 0);
            assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());

            // A row opens its screen; the sheet goes away and the home stays.
            int row = 0;
            while (actions.getAdapter().getItemViewType(row) != 0) row++;
            actions.findViewHolderForAdapterPosition(row).itemView.performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            await(root, () -> sheet.getState() == BottomSheetBehavior.STATE_HIDDEN);
            assertNotNull("the sheet's row opened nothing", opened);
            assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
            assertFalse(home.isFinishing());

            // Opened again, its close button closes it.
            await(root, () -> multi.isShown());
            multi.performClick();
            await(root, () -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
            home.findViewById(R.id.activity_all_actions_close).performClick();
            await(root, () -> sheet.getState() == BottomSheetBehavior.STATE_HIDDEN);
            assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());

            // The header's link opens the cards' credit limits, whose card takes the phone's width.
            find(root, "Charges for your bank cards").performClick();
            Intent frames = shadowOf(home).getNextStartedActivity();
            limits = Robolectric.buildActivity((Class<AppCompatActivity>) Class.forName(frames.getComponent().getClassName()), frames);
            // While her cards load (the step's view as it is made, before their answer can reach it), no blank header
            // stands above the loading bars.
            int[] loadingHeader = {-1};
            limits.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(FragmentManager manager, Fragment step, View view, Bundle state) {
                    View header = view.findViewById(R.id.concentration_limit_credit_card_lobby_gray_header);
                    if (header == null || loadingHeader[0] >= 0) return;
                    View content = (View) header.getParent().getParent();
                    content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    content.layout(0, 0, 1080, content.getMeasuredHeight());
                    loadingHeader[0] = header.getVisibility() == View.VISIBLE ? header.getHeight() : 0;
                }
            }, false);
            View screen = limits.setup().get().getWindow().getDecorView();
            assertEquals("px of blank header above the loading bars while the cards load", 0, loadingHeader[0]);
            await(screen, () -> screen.getWidth() == 1080 && screen.findViewById(R.id.choose_credit_card_layout) != null && find(screen, "Credit limit") != null);
            assertTrue("the cards' header is not shown once they have loaded", screen.findViewById(R.id.concentration_limit_credit_card_lobby_gray_header).isShown());
            int width = screen.findViewById(R.id.choose_credit_card_layout).getWidth();
            assertTrue("the card is drawn " + width + " px wide on a 1080 px screen", width > 1000);
            assertEquals("Visa Gold's brand mark", R.drawable.ic_card_type_visa, shadowOf(((android.widget.ImageView)
                    screen.findViewById(R.id.choose_credit_card_brand_icon)).getDrawable()).getCreatedFromResId());
        } finally {
            GeneralNetworkManager.INSTANCE.changeDefaultAccount("12-600-123456").blockingGet();
            if (limits != null) limits.destroy();
            controller.destroy();
        }
    }

    @Test
    public void theTrackerRowFollowsTheCardsOrderedForTheAccount() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        await(decor, () -> !CreditCardStaticDataManager.INSTANCE.getStaticText(307).isEmpty());
        Fragment world = WorldsManager.INSTANCE.getFragmentInstanceById(50);
        new ViewModelProvider(activity).get(AllFeaturesSharedVM.class).setCurrentWorldId(3);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();
        RecyclerView list = world.requireView().findViewById(R.id.cards_world_list);
        // The world's status row heads the cards, with its link to the cards' tracker.
        await(decor, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getAdapter().getItemViewType(0) == 9 && list.getChildCount() > 0);
        assertEquals(9, list.getAdapter().getItemViewType(0));
        View link = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_category_name_button);
        assertTrue(link.isShown() && link.getHeight() > 0);
        link.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the tracker's link opened nothing", opened);

        // The tracker lists the two cards ordered for dana01's account; the Visa one shows its steps.
        @SuppressWarnings("unchecked")
        ActivityController<AppCompatActivity> tracker = Robolectric.buildActivity(
                (Class<AppCompatActivity>) Class.forName(opened.getComponent().getClassName()), opened);
        try {
            AppCompatActivity flow = tracker.setup().get();
            View root = flow.getWindow().getDecorView();
            RecyclerView cards = root.findViewById(R.id.tracker_credit_card_lobby_credit_cards_list);
            await(root, () -> cards.getAdapter() != null && cards.getChildCount() == 2);
            assertEquals(2, cards.getAdapter().getItemCount());
            assertNotNull(find(root, "2 cards of yours are on their way"));
            // A finger on the middle of "Don't see your card?" opens what the tracker tells about itself.
            await(root, () -> root.getHeight() == 1920); // the screen laid out at a phone's size before the finger finds the text
            TextView note = find(root, "Don't see your card?");
            int[] at = new int[2];
            note.getLocationInWindow(at);
            float x = at[0] + note.getWidth() / 2f, y = at[1] + note.getHeight() / 2f;
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            Dialog about = ShadowDialog.getLatestDialog();
            assertTrue("a touch on \"Don't see your card?\" opened no \"About card tracking\"",
                    about != null && about.isShowing() && find(about.getWindow().getDecorView(), "About card tracking") != null);
            about.dismiss();
            View visa = null;
            for (int i = 0; i < cards.getChildCount(); i++) {
                if (find(cards.getChildAt(i), "Visa") != null) visa = cards.getChildAt(i);
            }
            assertNotNull("no row for the Visa card ordered", visa);
            assertNotNull("the Visa row shows no last digits", find(visa, "9999"));
            android.graphics.Rect name = new android.graphics.Rect(), digits = new android.graphics.Rect();
            visa.findViewById(R.id.choose_credit_card_card_name).getGlobalVisibleRect(name);
            visa.findViewById(R.id.choose_credit_card_last_digits_title).getGlobalVisibleRect(digits);
            assertFalse("the card's name and its last digits' title are drawn over one another", android.graphics.Rect.intersects(name, digits));
            visa.performClick();
            await(root, () -> find(root, "Request received") != null);
            // Ordered two hours ago: received, and not yet ready.
            assertNotNull(find(root, "Request received"));
            assertNotNull(find(root, "Card delivered"));
            proceed(root, "Back to my account").performClick();
            await(root, flow::isFinishing);
            assertTrue("the tracker did not end", flow.isFinishing());
        } finally {
            tracker.destroy();
        }
    }

    @Test
    public void theSheetsIncreaseCreditRowRaisesACardsLimitWithinItsRange() throws Exception {
        ActivityController<ActivityContainer> controller = Robolectric.buildActivity(ActivityContainer.class, ContactAfterLoginFragmentTest.home());
        ActivityController<AppCompatActivity> increase = null;
        try {
            ActivityContainer home = controller.setup().get();
            View root = home.getWindow().getDecorView();
            await(root, () -> !CreditCardStaticDataManager.INSTANCE.getStaticText(30).isEmpty());
            TabLayout worlds = home.findViewById(R.id.my_account_tab_layout);
            await(root, () -> worlds.getTabCount() > 0);
            for (int i = 0; i < worlds.getTabCount(); i++) {
                if (String.valueOf(worlds.getTabAt(i).getText()).contains("Credit cards")) worlds.getTabAt(i).view.performClick();
            }
            View multi = home.findViewById(R.id.cards_world_header_left_multi);
            await(root, () -> multi != null && multi.isShown() && multi.getHeight() > 0);
            multi.performClick();
            RecyclerView actions = home.findViewById(R.id.activity_all_actions_list);
            await(root, () -> find(actions, "Increase a card's credit limit") != null);
            View row = find(actions, "Increase a card's credit limit");
            while (row.getParent() != actions) row = (View) row.getParent();
            row.performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertNotNull("the row opened nothing", opened);

            @SuppressWarnings("unchecked")
            Class<AppCompatActivity> flowClass = (Class<AppCompatActivity>) Class.forName(opened.getComponent().getClassName());
            increase = Robolectric.buildActivity(flowClass, opened);
            AppCompatActivity flow = increase.setup().get();
            View screen = flow.getWindow().getDecorView();
            // The lobby lists the account's cards; Visa Gold (limit 15,000) is picked.
            RecyclerView cards = screen.findViewById(R.id.increase_credit_limit_lobby_credit_cards_list);
            await(screen, () -> cards.getChildCount() > 0 && find(cards, "Visa Gold") != null);
            View visa = find(cards, "Visa Gold");
            while (visa.getParent() != cards) visa = (View) visa.getParent();
            android.graphics.Rect name = new android.graphics.Rect(), owner = new android.graphics.Rect();
            visa.findViewById(R.id.choose_credit_card_card_name).getGlobalVisibleRect(name);
            visa.findViewById(R.id.choose_credit_card_owner).getGlobalVisibleRect(owner);
            assertFalse("the card's name and its owner are drawn over one another", android.graphics.Rect.intersects(name, owner));
            visa.performClick();
            CurrencyEditText amount = screen.findViewById(R.id.increase_credit_limit_step1_credit_limit_input);
            await(screen, () -> amount != null && amount.isShown() && amount.mEditText.length() > 0);
            // The amount's step, whose own button goes on (the lobby's stays behind it).
            View amountStep = step(flow, IncreaseCreditLimitStep1.class);
            await(screen, () -> proceed(amountStep, "Continue") != null);

            // Above the most that the card may reach (30,000): the field says so and the flow stays.
            // (Typed again while the card's details, coming late on a busy machine, put the maximum back in the field.)
            for (int tries = 0; tries < 3 && !amount.mErrorText.isShown(); tries++) {
                amount.mEditText.getText().replace(0, amount.mEditText.length(), "45000");
                Thread.sleep(1100); // the wizard's button takes one tap a second
                shadowOf(Looper.getMainLooper()).idle();
                if (!amount.mEditText.getText().toString().replaceAll("[^0-9]", "").equals("45000")) continue;
                proceed(amountStep, "Continue").performClick();
                await(screen, () -> amount.mErrorText.isShown());
            }
            assertTrue("no error for an amount out of range", amount.mErrorText.isShown() && amount.mErrorText.getText().toString().contains("30,000"));
            assertTrue("the amount field or its refusal is laid out 0 px wide", amount.getWidth() > 0 && amount.mEditText.getWidth() > 0 && amount.mErrorText.getWidth() > 0);
            assertNotNull(screen.findViewById(R.id.increase_credit_limit_step1_credit_limit_input));

            // 20,000 is in range: the request is checked, sent, and the new limit is in force.
            amount.mEditText.getText().replace(0, amount.mEditText.length(), "20000");
            Thread.sleep(1100); // the wizard's button takes one tap a second
            proceed(amountStep, "Continue").performClick();
            await(screen, () -> proceed(screen, "Send request") != null && proceed(screen, "Send request").isEnabled());
            Thread.sleep(1100);
            proceed(screen, "Send request").performClick();
            await(screen, () -> find(screen, "Your request was sent") != null);
            assertNotNull("the request did not end in its result", find(screen, "Your request was sent"));
            assertNotNull("the new limit is not shown", find(screen, "20,000"));
            increase.destroy();

            // yoni02's lobby draws his Mastercard with its brand's mark.
            logIn("yoni02", "Yoni5678");
            increase = Robolectric.buildActivity(flowClass, opened);
            View his = increase.setup().get().getWindow().getDecorView();
            await(his, () -> find(his, "Mastercard") != null);
            View mastercard = find(his, "Mastercard");
            while (mastercard.getId() != R.id.choose_credit_card_layout) mastercard = (View) mastercard.getParent();
            android.graphics.drawable.Drawable mark = ((android.widget.ImageView) mastercard.findViewById(R.id.choose_credit_card_brand_icon)).getDrawable();
            assertEquals("the Mastercard's brand mark (0: none)", R.drawable.ic_card_type_mastercard, mark == null ? 0 : shadowOf(mark).getCreatedFromResId());
        } finally {
            if (increase != null) increase.destroy();
            controller.destroy();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's size, at which the waits lay the window out
    @SuppressWarnings("unchecked")
    public void theMenusEarlyRepaymentRepaysPartOfACardsChargesWithinItsRange() throws Exception {
        ActivityController<ActivityContainer> controller = Robolectric.buildActivity(ActivityContainer.class, ContactAfterLoginFragmentTest.home());
        ActivityController<AppCompatActivity> repayment = null, noCards = null, limits = null;
        ActivityController<IntentForwardingActivity> link = null;
        try {
            ActivityContainer home = controller.setup().get();
            View root = home.getWindow().getDecorView();
            await(root, () -> !CreditCardStaticDataManager.INSTANCE.getStaticText(200).isEmpty());
            // The Menu tab, its Credit cards section opened, and its early repayment row.
            ((ViewGroup) ((ViewGroup) home.findViewById(R.id.mainBottomNav)).getChildAt(0)).getChildAt(0).performClick();
            await(root, () -> home.findViewById(R.id.side_menu_all_worlds) != null);
            ExpandableListView menu = home.findViewById(R.id.side_menu_all_worlds);
            int group = -1;
            for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount() && group < 0; i++) {
                TextView title = menu.getExpandableListAdapter().getGroupView(i, false, null, menu).findViewById(R.id.side_menu_action_title);
                if (title != null && "Credit cards".contentEquals(title.getText())) group = i;
            }
            assertTrue("no Credit cards section in the Menu", group >= 0);
            sectionRow(root, menu, group, "Repay a card's charges early").performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertNotNull("the Menu's row opened nothing", opened);

            @SuppressWarnings("unchecked")
            Class<AppCompatActivity> flowClass = (Class<AppCompatActivity>) Class.forName(opened.getComponent().getClassName());
            repayment = Robolectric.buildActivity(flowClass, opened);
            AppCompatActivity flow = repayment.setup().get();
            View screen = flow.getWindow().getDecorView();
            // A first run opens on the intro, whose button goes on once it has shown.
            await(screen, () -> screen.findViewById(R.id.redemption_credit_card_intro_next_button) != null
                    && screen.findViewById(R.id.redemption_credit_card_intro_next_button).isShown()
                    && screen.findViewById(R.id.redemption_credit_card_intro_next_button).isEnabled());
            screen.findViewById(R.id.redemption_credit_card_intro_next_button).performClick();
            // The lobby: dana01's one card, Visa Gold, with 439.90 of charges not debited yet.
            await(screen, () -> screen.findViewById(R.id.redemption_credit_card_lobby_credit_cards_list) != null
                    && find(screen.findViewById(R.id.redemption_credit_card_lobby_credit_cards_list), "Visa Gold") != null
                    && proceed(screen, "Continue") != null);
            assertNotNull(find(screen.findViewById(R.id.redemption_credit_card_lobby_credit_cards_list), "3333"));
            Thread.sleep(1100); // the wizard's button takes one tap a second
            proceed(screen, "Continue").performClick();
            await(screen, () -> screen.findViewById(R.id.redemption_credit_card_step1_redemption_amount_input) != null
                    && ((CurrencyEditText) screen.findViewById(R.id.redemption_credit_card_step1_redemption_amount_input)).getMoneyValue().signum() > 0);
            CurrencyEditText amount = screen.findViewById(R.id.redemption_credit_card_step1_redemption_amount_input);
            assertTrue(amount.mEditText.getText().toString(), amount.mEditText.getText().toString().contains("439.90"));
            View amountStep = step(flow, RedemptionCreditCardStep1.class);
            await(screen, () -> proceed(amountStep, "Continue") != null);

            // More than the card's charges: the field (tapped, then typed in) says so and the flow stays.
            amount.mEditText.requestFocus();
            amount.mEditText.getText().replace(0, amount.mEditText.length(), "500");
            Thread.sleep(1100);
            proceed(amountStep, "Continue").performClick();
            await(screen, () -> amount.mErrorText.isShown());
            assertTrue("no error for an amount above the charges", amount.mErrorText.isShown() && amount.mErrorText.getText().toString().contains("439.9"));

            // 300 of them: confirmed, its terms approved, and repaid.
            amount.mEditText.getText().replace(0, amount.mEditText.length(), "300");
            Thread.sleep(1100);
            proceed(amountStep, "Continue").performClick();
            await(screen, () -> step(flow, RedemptionCreditCardStep2.class) != null && find(step(flow, RedemptionCreditCardStep2.class), "No fee for this repayment") != null
                    && proceed(step(flow, RedemptionCreditCardStep2.class), "Continue") != null);
            View confirmation = step(flow, RedemptionCreditCardStep2.class);
            assertNotNull("the confirmation shows no amount", find(confirmation, "\u20aa300"));
            Thread.sleep(1100);
            proceed(confirmation, "Continue").performClick();
            await(screen, () -> screen.findViewById(R.id.redemption_credit_card_step3_approval_btn) != null
                    && screen.findViewById(R.id.redemption_credit_card_step3_approval_btn).isShown()
                    // the button takes its text and its tap once the terms have loaded
                    && ((TextView) screen.findViewById(R.id.redemption_credit_card_step3_approval_btn)).length() > 0);
            screen.findViewById(R.id.redemption_credit_card_step3_approval_btn).performClick();
            await(screen, () -> find(screen, "Amount repaid") != null);
            assertNotNull("the repayment did not end in its result", find(screen, "Amount repaid"));
            assertNotNull(find(screen, "300"));
            assertNotNull(find(screen, "Card ending 3333"));
            screen.findViewById(R.id.redemption_credit_card_step4_end_btn).performClick();
            await(screen, flow::isFinishing);
            assertTrue("the repayment did not end", flow.isFinishing());

            // "To my cards": the home takes the flow's result and opens the credit cards world; beside it, the current
            // account's list, reloaded with the repayment still in progress, opens at its top.
            shadowOf(home).receiveResult(opened, shadowOf(flow).getResultCode(), shadowOf(flow).getResultIntent());
            await(root, () -> home.findViewById(R.id.checking_account_transactions_list) != null && ((CheckingTransactionAdapter) ((RecyclerView)
                    home.findViewById(R.id.checking_account_transactions_list)).getAdapter()).getMItems().stream()
                    .anyMatch(item -> "Early repayment of the card ending 3333".equals(item.getMainTitle())));
            AllBalancesWorldFragmentTest.tab(home.findViewById(R.id.my_account_tab_layout), "Current account").view.performClick();
            RecyclerView list = home.findViewById(R.id.checking_account_transactions_list);
            await(root, () -> find(list, "Electricity") != null);
            assertTrue("the list opens below its pending rows", find(list, "Transactions still in progress") != null
                    && find(list, "Early repayment of the card ending 3333") != null);

            // On the savings account, which holds no card, the Menu's Increase a card's credit limit says so in its headline.
            ViewGroup accounts = home.findViewById(R.id.drop_down_view);
            LoansServer.touch(accounts.getChildAt(0));
            await(root, () -> find(accounts, "600-654321") != null);
            LoansServer.touch(find(accounts, "600-654321"));
            await(root, () -> "654321".equals(SessionManager.getInstance().getAccountNumber()));
            ((ViewGroup) ((ViewGroup) home.findViewById(R.id.mainBottomNav)).getChildAt(0)).getChildAt(0).performClick();
            await(root, () -> home.findViewById(R.id.side_menu_all_worlds) != null);
            sectionRow(root, home.findViewById(R.id.side_menu_all_worlds), group, "Increase a card's credit limit").performClick();
            Intent increase = shadowOf(home).getNextStartedActivity();
            noCards = Robolectric.buildActivity((Class<AppCompatActivity>) Class.forName(increase.getComponent().getClassName()), increase);
            View empty = noCards.setup().get().getWindow().getDecorView();
            await(empty, () -> find(empty, "For more help, contact your banker.") != null);
            assertEquals("You have no credit cards", ((TextView) empty.findViewById(R.id.increase_credit_limit_lobby_empty_state_text)).getText().toString());

            // The credit limits on her cards, which the Menu doesn't list, through a bank link: with no card the screen starts
            // with its title, and its button names what it opens (the home's order of a card).
            link = Robolectric.buildActivity(IntentForwardingActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("hapoalimBankait://account?activityType=3070"))).setup();
            controller.pause().resume();
            Intent frames = shadowOf(home).getNextStartedActivityForResult().intent;
            limits = Robolectric.buildActivity((Class<AppCompatActivity>) Class.forName(frames.getComponent().getClassName()), frames);
            AppCompatActivity limitsFlow = limits.setup().get();
            await(limitsFlow.getWindow().getDecorView(), () -> step(limitsFlow, ConcentrationLimitCreditCardLobby.class) != null
                    && find(step(limitsFlow, ConcentrationLimitCreditCardLobby.class), "No credit cards") != null);
            View lobby = step(limitsFlow, ConcentrationLimitCreditCardLobby.class);
            assertEquals("Order a credit card", ((TextView) lobby.findViewById(R.id.concentration_limit_credit_card_button)).getText().toString());
            int[] top = new int[2], title = new int[2];
            lobby.getLocationOnScreen(top);
            find(lobby, "No credit cards").getLocationOnScreen(title);
            assertTrue("\"No credit cards\" stands " + (title[1] - top[1]) + " px below the screen's top",
                    title[1] - top[1] < 10 && !lobby.findViewById(R.id.concentration_limit_credit_card_lobby_gray_header_button).isShown());
        } finally {
            SessionManager.getInstance().setAccountNumber(null);
            SessionManager.getInstance().setSelectedAccountNumber("");
            if (limits != null) limits.destroy();
            if (link != null) link.destroy();
            if (noCards != null) noCards.destroy();
            if (repayment != null) repayment.destroy();
            controller.destroy();
        }
    }

    /** The view of the flow's step of the class, or null. */
    private static View step(AppCompatActivity flow, Class<?> step) {
        for (Fragment fragment : flow.getSupportFragmentManager().getFragments()) {
            if (step.isInstance(fragment)) return fragment.getView();
        }
        return null;
    }

    /** The Menu's section group opened and scrolled to its row of that name, once the row is shown. */
    private static View sectionRow(View root, ExpandableListView menu, int group, String name) throws InterruptedException {
        menu.expandGroup(group);
        int child = -1;
        for (int i = 0; i < menu.getExpandableListAdapter().getChildrenCount(group) && child < 0; i++) {
            TextView row = menu.getExpandableListAdapter().getChildView(group, i, false, null, menu).findViewById(R.id.side_menu_name);
            if (row != null && name.contentEquals(row.getText())) child = i;
        }
        assertTrue("no row \"" + name + "\" in the Menu's section", child >= 0);
        menu.setSelectedChild(group, child, true);
        await(root, () -> menuRow(menu, name) != null);
        return menuRow(menu, name);
    }

    /** The Menu's row shown with the title, or null. */
    private static View menuRow(ExpandableListView menu, String title) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView text = menu.getChildAt(i).findViewById(R.id.side_menu_name);
            if (text != null && title.contentEquals(text.getText())) return menu.getChildAt(i);
        }
        return null;
    }

    /**
     * What the splash does once the loans SDK is in (SplashActivity.initSdks): the card SDK started on the bank server
     * stand-in, which loads its texts and keys. Its network managers, and the credit-data consent's that the SDK
     * starts, are built anew on that server (CardSdkManagers).
     */
    static void startCardSdk(String url) {
        new CreditCardSDK(ProcessLifecycleOwner.get().getLifecycle(), RuntimeEnvironment.getApplication(), url, url, url, false, null);
        CardSdkManagers.rebuild();
        ElveRioNetworkManager.INSTANCE.createController();
    }

    /** The yyyyMM that the month picker's row stands for. */
    @SuppressWarnings("unchecked")
    private static String monthKey(RecyclerView months, int position) {
        return ((kotlin.Pair<String, String>) ((com.branotec.utils.recycler.BaseRecyclerAdapter<?, ?, ?>) months.getAdapter()).getMItems().get(position)).getSecond();
    }

    /** Runs the main looper with the wall clock, laying the window out at a phone's size, until the condition holds. */
    private static void await(View root, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
    }

    /** The position of the card's list row whose title is the text, or -1. */
    private static int row(RecyclerView rows, String title) {
        if (rows.getAdapter() == null) return -1;
        java.util.List<?> items = ((com.branotec.utils.recycler.BaseRecyclerAdapter<?, ?, ?>) rows.getAdapter()).getMItems();
        for (int i = 0; i < items.size(); i++) {
            if (title.equals(((com.branotec.bl.model.CardWorldTransactionDetailsItem) items.get(i)).getTitle())) return i;
        }
        return -1;
    }

    /** The wizard's shown button (not its cover) that reads the text, or null. */
    private static TextView proceed(View view, String text) {
        if (view.getId() == R.id.proceedBtn && view.isShown() && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = proceed(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
