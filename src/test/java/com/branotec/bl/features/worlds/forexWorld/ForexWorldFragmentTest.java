package com.branotec.bl.features.worlds.forexWorld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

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
import com.branotec.bl.features.worlds.transactionsDetails.accountTransaction.AccountTransactionDetailsActivity;
import com.branotec.bl.features.worlds.transactionsDetails.accountTransaction.AccountTransactionsListAdapter;
import com.branotec.bl.model.World;
import com.branotec.bl.model.response.postLogin.InitiationData;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;
import com.branotec.bl.features.common.adapters.GeneralTransactionAdapter;
import com.branotec.bl.model.GeneralRowItem;
import com.branotec.networkmanager.SessionManager;

import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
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

import stubserver.BankServer;
import stubserver.WorldTestsEndpoints;

/**
 * The forex world (120) as the home's pager builds it: offered by the home once the session's initiation data tells
 * of foreign currency, and opened as the current world, it asks the bank for the account's foreign-currency current
 * accounts and lists each with its balance and its worth in shekels.
 */
@RunWith(RobolectricTestRunner.class)
public class ForexWorldFragmentTest {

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
        for (int i = 0; i < 250 && balances.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            if (list.getAdapter() != null) {
                for (GeneralRowItem item : ((GeneralTransactionAdapter) list.getAdapter()).getMItems()) {
                    if (item.isWorldBalancesBlockItem()) balances.add(item);
                }
            }
        }
        // dana01 holds 1,250 dollars (4,564.00 shekels at 3.6512) and 800 euros (3,185.60 at 3.9820).
        assertEquals(2, balances.size());
        assertEquals("US Dollar", balances.get(0).getCurrencyDescription());
        assertEquals("1250.00", balances.get(0).getBalanceAmount());
        assertEquals("4564.00", balances.get(0).getConvertAmount());
        assertEquals("Euro", balances.get(1).getCurrencyDescription());
        assertEquals("800.00", balances.get(1).getBalanceAmount());
        assertEquals("3185.60", balances.get(1).getConvertAmount());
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
            if (row.getFirstDescription() != null) rows.add(row.getFirstDescription() + " " + row.getFirstAmount());
        }
        assertEquals(Arrays.asList("Online purchase -250.00", "Transfer in 1500.00"), rows);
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
