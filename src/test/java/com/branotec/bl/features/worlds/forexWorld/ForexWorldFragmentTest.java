package com.branotec.bl.features.worlds.forexWorld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.branotec.bl.R;
import com.branotec.bl.data.WorldsManager;
import com.branotec.bl.features.auth.postlogin.postlogindata.GeneralInitiationNetworkManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.currencyExchange.CurrencyExchangeActivity;
import com.branotec.bl.features.worlds.base.SharedViewModel;
import com.branotec.bl.features.worlds.forexWorld.viewmodel.ForexWorldState;
import com.branotec.bl.features.worlds.transactionsDetails.accountTransaction.AccountTransactionDetailsActivity;
import com.branotec.bl.features.worlds.transactionsDetails.accountTransaction.AccountTransactionsListAdapter;
import com.branotec.bl.model.World;
import com.branotec.bl.model.response.postLogin.InitiationData;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;
import com.branotec.bl.features.common.adapters.GeneralTransactionAdapter;
import com.branotec.bl.model.GeneralRowItem;
import com.branotec.bl.model.GeneralInterestListItem;
import com.branotec.bl.features.common.adapters.DialogInterestAdapter;
import com.branotec.networkmanager.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import io.reactivex.schedulers.Schedulers;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;
import stubserver.WorldTestsEndpoints;

/**
 * The forex world (120) as the home's pager builds it: offered by the home once the session's initiation data tells
 * of foreign currency, and opened as the current world, it asks the bank for the account's foreign-currency current
 * accounts and lists each with its balance and its worth in shekels.
 */
@RunWith(RobolectricTestRunner.class)
public class ForexWorldFragmentTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        WorldTestsEndpoints.register(BankServer.shared());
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
    public void listsTheAccountsForeignCurrencyBalancesFromTheBank() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ViewModelProvider(activity).get(AllFeaturesSharedVM.class).setCurrentWorldId(6);
        ForexWorldFragment world = (ForexWorldFragment) WorldsManager.INSTANCE.getFragmentInstanceById(120);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();

        RecyclerView list = world.requireView().findViewById(R.id.forex_fragment_info_list);
        List<GeneralRowItem> balances = new ArrayList<>();
        for (int i = 0; i < WAIT_MS / 20 && balances.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            if (list.getAdapter() != null) {
                for (GeneralRowItem item : ((GeneralTransactionAdapter) list.getAdapter()).getMItems()) {
                    if (item.isDataWithBalances()) balances.add(item);
                }
            }
        }
        // dana01 holds 1,250 dollars (4,564.00 shekels at 3.6512) and 800 euros (3,185.60 at 3.9820).
        assertEquals(2, balances.size());
        assertEquals("US Dollar", balances.get(0).getMainTitle());
        assertEquals("1250.00", balances.get(0).getEventAmount());
        assertEquals("4564.00", balances.get(0).getSecondaryAmount());
        assertEquals("Euro", balances.get(1).getMainTitle());
        assertEquals("800.00", balances.get(1).getEventAmount());
        assertEquals("3185.60", balances.get(1).getSecondaryAmount());
        assertEquals(View.VISIBLE, list.getVisibility());

        // The world's currency exchange button starts the exchange.
        world.requireView().findViewById(R.id.forex_fragment_upper_currency_exchange_btn).findViewById(R.id.branotec_btn).performClick();
        assertEquals(CurrencyExchangeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Tapping the dollar account opens its details, with its transactions of the last 30 days.
        int dollarRow = ((GeneralTransactionAdapter) list.getAdapter()).getMItems().indexOf(balances.get(0));
        list.findViewHolderForAdapterPosition(dollarRow).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        AccountTransactionDetailsActivity screen =
                Robolectric.buildActivity(AccountTransactionDetailsActivity.class, details).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewPager2 pages = screen.findViewById(R.id.transaction_details_list);
        List<String> rows = new ArrayList<>();
        for (GeneralRowItem row : ((AccountTransactionsListAdapter) pages.getAdapter()).getMItems().get(0)) {
            if (row.getMainTitle() != null) rows.add(row.getMainTitle() + " " + row.getEventAmount());
        }
        assertEquals(Arrays.asList("Online purchase -250.00", "Transfer in 1500.00"), rows);
    }

    @Test
    public void aRowLeftByTheCurrencyChipOpensItsOwnAccountsLimit() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ViewModelProvider(activity).get(AllFeaturesSharedVM.class).setCurrentWorldId(6);
        ForexWorldFragment world = (ForexWorldFragment) WorldsManager.INSTANCE.getFragmentInstanceById(120);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();
        // The world asks twice, once as the current world when its view is built and once on its first resume:
        // the chip is tapped once both answers are shown, so that the later one does not refill the list.
        AtomicInteger answers = new AtomicInteger();
        world.getMViewModel().getMPublisher().subscribe(state -> {
            if (state instanceof ForexWorldState.SuccessBalancesList) answers.incrementAndGet();
        });
        View root = activity.getWindow().getDecorView();
        RecyclerView coins = world.requireView().findViewById(R.id.forex_fragment_coins_list);
        // Until the accounts arrive the strip holds placeholders (view type 0), which take no tap.
        for (int i = 0; i < WAIT_MS / 20 && (answers.get() < 2 || coins.findViewHolderForAdapterPosition(2) == null
                || coins.findViewHolderForAdapterPosition(2).getItemViewType() == 0); i++) layOut(root);
        // The chips: all currencies, dollars, euros. The euro chip leaves the euro account alone in the list.
        coins.findViewHolderForAdapterPosition(2).itemView.performClick();
        layOut(root);
        RecyclerView list = world.requireView().findViewById(R.id.forex_fragment_info_list);
        assertEquals("Euro", ((GeneralTransactionAdapter) list.getAdapter()).getMItems().get(0).getMainTitle());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.general_balances_forex_interest_icon).performClick();
        RecyclerView limits = ShadowDialog.getLatestDialog().findViewById(R.id.view_scrollable_interest_dialog_recyclerView);
        List<String> currencies = new ArrayList<>();
        for (GeneralInterestListItem row : ((DialogInterestAdapter) limits.getAdapter()).getMItems()) {
            if (row.getThirdPartTitle() != null) currencies.add(row.getThirdPartTitle());
        }
        // The limit dialog is the euro account's.
        assertEquals(Arrays.asList("€"), currencies);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRowsShowTheirCurrencyBalanceAndShekelsAndTheDetailsTheirTransactions() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ViewModelProvider(activity).get(AllFeaturesSharedVM.class).setCurrentWorldId(6);
        ForexWorldFragment world = (ForexWorldFragment) WorldsManager.INSTANCE.getFragmentInstanceById(120);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < WAIT_MS / 20 && !shown(root).contains("Euro|"); i++) layOut(root);
        String rows = shown(root);
        picture(root, "forex-world-rows.png");
        // Each row: its balance, its worth in shekels, its currency and its account.
        assertTrue(rows, rows.matches("(?s).*\\$\\W*1,250\\|\\W*₪\\W*4,564\\|US Dollar\\|142 .*"));
        assertTrue(rows, rows.matches("(?s).*€\\W*800\\|\\W*₪\\W*3,185.60\\|Euro\\|142 .*"));

        RecyclerView list = world.requireView().findViewById(R.id.forex_fragment_info_list);
        list.findViewHolderForAdapterPosition(rowOf(list, "US Dollar")).itemView.performClick();
        AccountTransactionDetailsActivity screen = Robolectric.buildActivity(AccountTransactionDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        View details = screen.getWindow().getDecorView();
        for (int i = 0; i < WAIT_MS / 20 && !shown(details).contains("Online purchase|"); i++) layOut(details);
        String transactions = shown(details);
        picture(details, "forex-account-transactions.png");
        // Each transaction: its day, month, sum, the balance after it and its description.
        assertTrue(transactions, transactions.matches("(?s).*\\|Dec\\|\\W*\\$\\W*-250\\|\\W*\\$\\W*1,250\\|Online purchase\\|.*"));
        assertTrue(transactions, transactions.matches("(?s).*\\|Nov\\|\\W*\\$\\W*\\+1,500\\|\\W*\\$\\W*1,500\\|Transfer in\\|.*"));
    }

    private static int rowOf(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i)).contains(text + "|")) return list.getChildAdapterPosition(list.getChildAt(i));
        }
        throw new AssertionError(text + " not in " + shown(list));
    }

    /** The texts that the views show on screen, each followed by |. */
    private static String shown(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0 && ((TextView) view).length() > 0) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static void layOut(View root) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(20);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void picture(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/worlds").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File("target/worlds", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void theHomeOffersTheForexAndTheForeignCurrencyDepositsWorlds() {
        // What the post-login screen reads, from which the home builds its worlds' tabs.
        InitiationData initiation = GeneralInitiationNetworkManager.INSTANCE.getInitiationData().subscribeOn(Schedulers.io()).blockingGet();
        List<Integer> worlds = new ArrayList<>();
        for (World world : new SharedViewModel().createWorldsLabels(initiation, false, false)) worlds.add(world.getWorldId());
        // dana01 holds dollars and euros in current accounts (6) and a foreign currency deposit (10).
        assertTrue(worlds.toString(), worlds.contains(6));
        assertTrue(worlds.toString(), worlds.contains(10));
    }
}
