package com.branotec.bl.features.worlds.capitalMarketWorld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.AppCompatTextView;

import com.branotec.bl.R;
import com.branotec.bl.data.WorldsManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.data.UserDataManager;
import com.branotec.bl.features.auth.postlogin.CardsHelper;
import com.branotec.bl.features.auth.postlogin.postlogindata.CapitalMarketPortfolioData;
import com.branotec.bl.features.worlds.capitalMarketWorld.capitalMarketWorldZeroState.CapitalMarketWorldMinimumStateFragment;
import com.branotec.bl.features.worlds.whatsnew.network.WhatsNewNetworkManagerRest;
import com.branotec.bl.managers.CapitalMarketDataBus;
import com.branotec.bl.managers.CapitalMarketLiveData;
import com.branotec.networkmanager.SessionManager;

import io.reactivex.schedulers.Schedulers;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
 * The capital-market world (90) as the home's pager builds it: with isCapitalMarketWorldNewEnabled on (the bank's switches), the new
 * world asks the bank for the portfolio and lists each security with its worth; with it off, the minimum-state
 * world shows the portfolio's total that the bank gave after login.
 */
@RunWith(RobolectricTestRunner.class)
public class CapitalMarketWorldFragmentTest {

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
        UserDataManager.INSTANCE.setMCapitalMarketPortfolioData(null);
        AppStatics.clear();
    }

    @Test
    public void theNewWorldListsThePortfoliosSecuritiesFromTheBank() throws Exception {
        // The bank's switches turn the new world on.
        assertTrue(StaticDataManager.INSTANCE.getAndroidKey("isCapitalMarketWorldNewEnabled", false));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ViewModelProvider(activity).get(AllFeaturesSharedVM.class).setCurrentWorldId(7);
        CapitalMarketWorldFragment world = (CapitalMarketWorldFragment) WorldsManager.INSTANCE.getFragmentInstanceById(90);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();

        RecyclerView list = world.requireView().findViewById(R.id.capital_market_world_list);
        List<ItemCapitalMarket> securities = new ArrayList<>();
        for (int i = 0; i < 60_000 / 20 && securities.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            if (list.getAdapter() != null) {
                for (ItemCapitalMarket item : ((CapitalMarketAdapter) list.getAdapter()).getMItems()) {
                    if (item.getSecurityName() != null) securities.add(item);
                }
            }
        }
        // dana01 holds 120 units of the index fund at 1,850.50 and 5,000 of the bond at 101.24.
        assertEquals(2, securities.size());
        assertEquals("Tel Aviv 35 index fund", securities.get(0).getSecurityName());
        assertEquals("222060.00", securities.get(0).getSecurityValueAmount());
        assertEquals("Government bond 0327", securities.get(1).getSecurityName());
        assertEquals("506200.00", securities.get(1).getSecurityValueAmount());
    }

    @Test
    public void changingTheAccountDropsThePortfolioOfTheAccountBefore() {
        assertTrue(StaticDataManager.INSTANCE.getAndroidKey("isCapitalMarketWorldNewEnabled", false));
        // The world pushed account A's portfolio; then the user switches to account B, whose home cards give B's.
        CapitalMarketPortfolioData accountA = new CapitalMarketPortfolioData(null, "728260", null, null);
        CapitalMarketPortfolioData accountB = new CapitalMarketPortfolioData(null, "1000", null, null);
        CapitalMarketLiveData.INSTANCE.setLastUpdateTimeFromCapitalWorld("Mon, 01 Jan 2024 10:00:00 GMT");
        CapitalMarketLiveData.INSTANCE.setDataFromCapitalWorld(new CapitalMarketDataBus.PushCapitalMarketDataWorld(accountA));
        CapitalMarketLiveData.INSTANCE.clearDataOnChangeAccount();
        CapitalMarketLiveData.INSTANCE.setData(new CapitalMarketDataBus.PushCapitalMarketDataWorld(accountB));
        CapitalMarketLiveData.INSTANCE.pushFirstData();

        assertEquals("the new account's portfolio", new CapitalMarketDataBus.PushCapitalMarketDataWorld(accountB),
                CapitalMarketLiveData.INSTANCE.getBUS_CAPITAL_MARKET().getValue());
        CapitalMarketLiveData.INSTANCE.clearDataOnChangeAccount();
    }

    @Test
    public void theMinimumStateWorldShowsThePortfoliosTotalGivenAfterLogin() throws Exception {
        StaticDataManager.INSTANCE.getAndroidKeys().setCapitalMarketWorldNewEnabled(false);
        // What the post-login screen does: it reads the portfolio's totals and hands them to CardsHelper.
        CapitalMarketPortfolioData totals =
                WhatsNewNetworkManagerRest.INSTANCE.getCapitalMarket().subscribeOn(Schedulers.io()).blockingGet();
        new CardsHelper().capitalMarketSuccess(totals);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ViewModelProvider(activity).get(AllFeaturesSharedVM.class).setCurrentWorldId(7);
        CapitalMarketWorldMinimumStateFragment world =
                (CapitalMarketWorldMinimumStateFragment) WorldsManager.INSTANCE.getFragmentInstanceById(90);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // The portfolio is worth 728,260 (222,060 + 506,200).
        AppCompatTextView amount = world.requireView().findViewById(R.id.capital_market_world_amount_zero_state);
        assertTrue(amount.getText().toString(), amount.getText().toString().contains("728,260"));
        assertEquals(View.VISIBLE, amount.getVisibility());
    }
}
