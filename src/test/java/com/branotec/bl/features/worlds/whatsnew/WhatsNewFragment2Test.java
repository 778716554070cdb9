package com.branotec.bl.features.worlds.whatsnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.data.WorldsManager;
import com.branotec.bl.features.auth.postlogin.CardsHelper;
import com.branotec.bl.features.auth.postlogin.PostLoginState;
import com.branotec.bl.features.auth.postlogin.PostLoginVM;
import com.branotec.bl.features.auth.postlogin.postlogindata.CommonActionsData;
import com.branotec.bl.features.auth.postlogin.postlogindata.GeneralInitiationNetworkManager;
import com.branotec.bl.features.auth.postlogin.postlogindata.PartyAccountActionsData;
import com.branotec.bl.features.worlds.whatsnew.veiwHolders.HeaderCardsListWidgetViewHolder;
import com.branotec.bl.features.worlds.whatsnew.veiwHolders.InfoHeaderViewHolder;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.managers.WhatsNewDataBus;
import com.branotec.bl.managers.WhatsNewUpdateManagerLiveData;
import com.branotec.bl.features.worlds.transactionsDetails.checks.ChecksViewerActivity;
import com.branotec.bl.model.CardInfo;
import com.branotec.bl.model.Check;
import com.branotec.bl.model.HomepageWrapper;
import com.branotec.bl.model.WhatsNewRowItem;
import com.branotec.bl.model.response.postLogin.InitiationData;
import com.google.gson.Gson;
import com.branotec.networkmanager.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The what's-new world (the home's default world 30): the page the post-login step loads from the bank (the
 * account's events of the last two years) is pushed to it as the worlds' holder does, and its list shows the
 * account's transactions, here the electricity bill of two days ago: its row shows, at a phone's size (1080x1920),
 * its description, day and amount. The page is saved as target/tabs/whats-new-rows.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WhatsNewFragment2Test {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private FragmentActivity activity;
    private Fragment world;

    @Before
    public void setUp() throws Exception {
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
    public void listsTheAccountsTransactions() throws Exception {
        WhatsNewAdapter2 adapter = openWorld();
        // The Deposits card, as the login makes it from the bank's initiation, reads the deposits world's total over its
        // lists (DepositsWorldListFragmentTest): the deposits' 20,475.62 and 5,049.32 and the savings plan's 6,400.
        assertEquals("31924.94", new CardsHelper().createWhatsNewCards(GeneralInitiationNetworkManager.INSTANCE.getInitiationData().blockingGet()).get(0).getAmount());
        int bill = -1;
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < WAIT_MS / 20 && bill < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            assertNotNull(adapter);
            rows.setLength(0);
            for (int j = 0; j < adapter.getItemCount(); j++) {
                WhatsNewRowItem item = adapter.getMItems().get(j);
                if (item.getWhatsNewTransactionRow() == null) continue;
                rows.append(item.getWhatsNewTransactionRow().getRowLabel()).append("; ");
                if ("Electricity".equals(item.getWhatsNewTransactionRow().getRowLabel())) bill = j;
            }
        }
        assertTrue("the account's transactions are listed: " + rows, bill >= 0);

        // The list scrolled to the bill's row, laid out at a phone's size: the row shows what the bank sent.
        RecyclerView list = (RecyclerView) activity.findViewById(com.branotec.bl.R.id.whats_new_under_line);
        list.scrollToPosition(bill);
        View root = activity.getWindow().getDecorView();
        TextView title = null;
        for (int i = 0; i < 50 && title == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(bill);
            if (row != null) title = row.itemView.findViewById(com.branotec.bl.R.id.item_general_transaction_item_explanation);
        }
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        new File("target/tabs").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/tabs/whats-new-rows.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertNotNull("the bill's row is laid out", title);
        View row = (View) title.getParent();
        assertEquals("Electricity", title.getText().toString());
        assertTrue(title.isShown() && title.getWidth() > 0 && title.getHeight() > 0);
        assertEquals(String.format("%02d", LocalDate.now().minusDays(2).getDayOfMonth()),
                ((TextView) row.findViewById(com.branotec.bl.R.id.item_general_transaction_item_date)).getText().toString());
        String sum = ((TextView) row.findViewById(com.branotec.bl.R.id.item_general_transaction_item_sum)).getText().toString();
        assertTrue("the bill's amount: " + sum, sum.contains("357"));

        // A card debit (fuel, on the Visa card) opens its dialog with the credit cards' title and button.
        int fuel = -1;
        for (int j = 0; j < adapter.getItemCount(); j++) {
            WhatsNewRowItem item = adapter.getMItems().get(j);
            if (item.getWhatsNewTransactionRow() != null && "Fuel".equals(item.getWhatsNewTransactionRow().getRowLabel())) fuel = j;
        }
        assertTrue("the card debit is listed: " + rows, fuel >= 0);
        list.scrollToPosition(fuel);
        View fuelRow = null;
        for (int i = 0; i < 50 && fuelRow == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(fuel);
            if (holder != null) fuelRow = holder.itemView.findViewById(com.branotec.bl.R.id.item_general_main_container);
        }
        assertNotNull("the debit's row is laid out", fuelRow);
        fuelRow.performClick();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < WAIT_MS / 20 && shown.indexOf("To my credit cards") < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            shown.setLength(0);
            Fragment dialog = world.getChildFragmentManager().findFragmentByTag("DialogContainer");
            if (dialog instanceof DialogFragment && ((DialogFragment) dialog).getDialog() != null) {
                texts(((DialogFragment) dialog).getDialog().getWindow().getDecorView(), shown);
            }
        }
        assertTrue("the debit's dialog: " + shown, shown.indexOf("Credit card charge") >= 0 && shown.indexOf("To my credit cards") >= 0);
    }

    private static void texts(View view, StringBuilder into) {
        if (view instanceof TextView) into.append(((TextView) view).getText()).append("; ");
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) texts(((android.view.ViewGroup) view).getChildAt(i), into);
        }
    }

    /** The card switch hides the card debits, and shows them again on a second tap. */
    @Test
    public void theCardSwitchHidesAndShowsTheCardRows() throws Exception {
        WhatsNewAdapter2 adapter = openWorld();
        waitFor(() -> position(adapter, "Bookshop") >= 0);
        tapSwitch(adapter);
        waitFor(() -> position(adapter, "Bookshop") < 0 && position(adapter, "Electricity") >= 0);
        Thread.sleep(1100);
        tapSwitch(adapter);
        waitFor(() -> position(adapter, "Bookshop") >= 0);
    }

    /**
     * The home's cards from an initiation whose foreign currency deposits come with their total only, without the
     * per-currency list: one card with the total.
     */
    @Test
    public void foreignCurrencyDepositsWithoutTheirListGetTheTotalCard() {
        InitiationData data = new Gson().fromJson(
                "{\"foreignCurrencyDeposits\":{\"revaluatedForeignCurrencyDepositBalanceAmount\":\"1200.50\"}}", InitiationData.class);
        ArrayList<CardInfo> cards = new CardsHelper().createWhatsNewCards(data);
        assertEquals(1, cards.size());
        assertEquals("1200.50", cards.get(0).getAmount());
    }

    /** A loan whose payment falls in this month, with nothing paid yet this month: its card names this month's payment. */
    @Test
    public void aLoanPaymentOfThisMonthIsShownAsThisMonths() {
        String month = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMM")) + "01";
        InitiationData data = new Gson().fromJson("{\"loans\":{\"loansDebtAmount\":\"24000\",\"paymentMonth\":\"" + month
                + "\",\"nextPaymentAmountInCurrentMonth\":\"0\",\"nextPaymentAmount\":\"1500\"}}", InitiationData.class);
        ArrayList<CardInfo> cards = new CardsHelper().createWhatsNewCards(data);
        assertEquals(1, cards.size());
        String details = cards.get(0).getAsterixDetails();
        assertTrue(details, details.startsWith("Payment for ") && details.contains("1500"));
    }

    /** A paid cheque's row (product 14) opens its images. */
    @Test
    public void aChequeRowOpensItsCheque() throws Exception {
        WhatsNewAdapter2 adapter = openWorld();
        waitFor(() -> position(adapter, "Cheque 100231") >= 0);
        int cheque = position(adapter, "Cheque 100231");
        assertEquals("14", adapter.getMItems().get(cheque).getWhatsNewTransactionRow().getProductCode());
        RecyclerView.ViewHolder row = laidOut(cheque);
        row.itemView.findViewById(com.branotec.bl.R.id.item_general_main_container).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ChecksViewerActivity.class.getName(), started[0].getComponent().getClassName());
        ArrayList<Check> checks = started[0].getParcelableArrayListExtra("checks_list_key");
        assertEquals("100231", checks.get(0).getNumber());
    }

    /** Four common actions from the bank: the header's two buttons show the first two. */
    @Test
    public void fourCommonActionsFillTheHeadersTwoButtons() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View header = LayoutInflater.from(host).inflate(com.branotec.bl.R.layout.whats_new_header_info_layout, new FrameLayout(host), false);
        ArrayList<PartyAccountActionsData> actions = new ArrayList<>();
        for (ActionTypeEnum action : new ActionTypeEnum[] {ActionTypeEnum.TRANSFER_TO_OTHER_ACCOUNT,
                ActionTypeEnum.TRANSFER_BETWEEN_MY_ACCOUNT, ActionTypeEnum.WITHDRAWAL_MONEY, ActionTypeEnum.CHECK_DEPOSIT}) {
            actions.add(new PartyAccountActionsData(action.getId(), action.getHebrewName()));
        }
        WhatsNewRowItem row = new WhatsNewRowItem();
        row.setCommonActionData(new CommonActionsData(actions));
        new InfoHeaderViewHolder(null, action -> kotlin.Unit.INSTANCE, header, host.getLifecycle()).bind(row, 1);
        assertEquals(View.VISIBLE, header.findViewById(com.branotec.bl.R.id.common_actions_one_two_btn_layout).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(com.branotec.bl.R.id.common_actions_first_one_two_button).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(com.branotec.bl.R.id.common_actions_second_one_two_button).getVisibility());
    }

    /**
     * The cards widget row, collapsed while it had no cards, shows its card again at its own size when it is
     * shown anew with a card.
     */
    @Test
    public void theCardsWidgetRowShowsAgainWhenItGetsACard() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        host.setContentView(parent);
        View row = LayoutInflater.from(host).inflate(com.branotec.bl.R.layout.fragment_whats_new_header_bottom_cards_widget_row, parent, false);
        parent.addView(row);
        HeaderCardsListWidgetViewHolder holder = new HeaderCardsListWidgetViewHolder(row, host.getLifecycle(), null);
        holder.bind(new Gson().fromJson("{\"cardsInfo\":[]}", WhatsNewRowItem.class), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("the row without cards is collapsed", 0, row.getLayoutParams().height);

        holder.bind(new Gson().fromJson("{\"cardsInfo\":[{\"title\":\"Deposits\",\"amount\":\"31924.94\"}]}", WhatsNewRowItem.class), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, row.findViewById(com.branotec.bl.R.id.home_page_bottom_widget_card).getVisibility());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, row.getLayoutParams().height);
    }

    /** The world as the home shows it after the login's page is pushed to it; its adapter. */
    private WhatsNewAdapter2 openWorld() throws Exception {
        PostLoginVM vm = new PostLoginVM();
        vm.loadWhatsNewPage();
        for (int i = 0; i < WAIT_MS / 20 && !(vm.getMLiveData().getValue() instanceof PostLoginState.WhatsNewPageSuccess); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        PostLoginState page = vm.getMLiveData().getValue();
        assertTrue(String.valueOf(page), page instanceof PostLoginState.WhatsNewPageSuccess);
        HomepageWrapper home = new HomepageWrapper();
        home.setWhatsNewPageWrapper(((PostLoginState.WhatsNewPageSuccess) page).getWhatsNewWrapper());

        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        world = WorldsManager.INSTANCE.getFragmentInstanceById(30);
        assertTrue(world.getClass().getName(), world instanceof WhatsNewFragment2);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();
        WhatsNewUpdateManagerLiveData.INSTANCE.updateWhatsNew(new WhatsNewDataBus.PushWhatsNewDataWorld(home));

        return findAdapter(world.requireView());
    }

    private void tapSwitch(WhatsNewAdapter2 adapter) {
        for (int j = 0; j < adapter.getItemCount(); j++) {
            WhatsNewRowItem item = adapter.getMItems().get(j);
            if (item.getWhatsNewTransactionRow() != null && item.getWhatsNewTransactionRow().isLastTransactionsToggleView()) {
                laidOut(j).itemView.findViewById(com.branotec.bl.R.id.mWhatsNewToggleBtn).performClick();
                return;
            }
        }
        throw new AssertionError("no card switch");
    }

    /** The row at the position, scrolled to and laid out at a phone's size. */
    private RecyclerView.ViewHolder laidOut(int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(com.branotec.bl.R.id.whats_new_under_line);
        list.scrollToPosition(position);
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            if (row != null) return row;
        }
        throw new AssertionError("row " + position + " not laid out");
    }

    private static int position(WhatsNewAdapter2 adapter, String label) {
        for (int j = 0; j < adapter.getItemCount(); j++) {
            WhatsNewRowItem item = adapter.getMItems().get(j);
            if (item.getWhatsNewTransactionRow() != null && label.equals(item.getWhatsNewTransactionRow().getRowLabel())) return j;
        }
        return -1;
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

    private static WhatsNewAdapter2 findAdapter(android.view.View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof WhatsNewAdapter2) {
            return (WhatsNewAdapter2) ((RecyclerView) view).getAdapter();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WhatsNewAdapter2 found = findAdapter(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
