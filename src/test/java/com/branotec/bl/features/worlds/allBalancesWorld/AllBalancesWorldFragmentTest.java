package com.branotec.bl.features.worlds.allBalancesWorld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.data.WorldsManager;
import com.branotec.bl.features.bottomTabFragments.ActivityContainer;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.contactAfterLogin.ContactAfterLoginFragmentTest;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;
import com.branotec.bl.model.response.allBalancesWorld.ItemAllBalances;
import com.branotec.networkmanager.SessionManager;
import com.google.android.material.tabs.TabLayout;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Pattern;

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
import stubserver.WorldTestsEndpoints;

/**
 * The all-balances world (20) as the home's pager builds it through getAllBalanceFragmentWorld: opened as the
 * current world, it asks the bank for the account's balances by area and lists the assets' and the debts'
 * products with their amounts, the shares of the total where it gives them; its "Reports and documents" opens the
 * Settings tab at the reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AllBalancesWorldFragmentTest {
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
    public void listsTheAccountsAssetsAndDebtsFromTheBank() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ViewModelProvider(activity).get(AllFeaturesSharedVM.class).setCurrentWorldId(8);
        AllBalancesWorldFragment world = (AllBalancesWorldFragment) WorldsManager.INSTANCE.getFragmentInstanceById(20);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();

        RecyclerView list = world.requireView().findViewById(R.id.all_balances_world_list);
        ItemAllBalances deposits = null;
        ItemAllBalances loans = null;
        for (int i = 0; i < WAIT_MS / 20 && loans == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            if (list.getAdapter() != null) {
                for (ItemAllBalances item : ((AllBalancesAdapter) list.getAdapter()).getMItems()) {
                    if ("100".equals(item.getProductCode())) deposits = item;
                    if ("220".equals(item.getProductCode())) loans = item;
                }
            }
        }
        // dana01's assets hold her deposits, the 12-month one worth 20,475.62 by now and the lock-in one 5,049.32, and her
        // savings plan's 6,400; the debts, the car loan's 38,250.75.
        assertTrue(loans != null);
        assertEquals("38250.75", loans.getAmount());
        assertTrue(deposits != null);
        assertEquals("31924.94", deposits.getAmount());
        assertEquals(View.VISIBLE, list.getVisibility());
        // The deposits' row tells its share of the assets.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        String shown = texts(list);
        // The Deposits row's amount as the screen writes it (the shekel sign kept left to right).
        assertTrue(shown, shown.contains("\u200E₪\u200E31,924.94"));
        assertTrue(shown, Pattern.compile("\\d+(\\.\\d+)?% of the total").matcher(shown).find());
        assertTrue(shown, !Pattern.compile("(^|\\n)of the total").matcher(shown).find());
    }

    @Test
    public void reportsAndDocumentsOpensTheSettingsTabAtTheReports() throws Exception {
        // As the home's tests start it: the setUp's session left behind.
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
        BankServer.shared().reset();
        Intent toHome = ContactAfterLoginFragmentTest.home();
        ActivityController<ActivityContainer> controller = Robolectric.buildActivity(ActivityContainer.class, toHome);
        try {
            ActivityContainer home = controller.setup().get();
            TabLayout worlds = home.findViewById(R.id.my_account_tab_layout);
            await(() -> tab(worlds, "All balances") != null);
            tab(worlds, "All balances").view.performClick();
            await(() -> home.findViewById(R.id.all_balances_world_reports) != null);
            TextView reports = home.findViewById(R.id.all_balances_world_reports);
            assertEquals("Reports and documents", reports.getText().toString());
            reports.performClick();
            await(() -> home.findViewById(R.id.profile_list) != null && home.findViewById(R.id.profile_list).isShown()
                    && texts(home.findViewById(R.id.profile_list)).contains("Annual reports"));
            assertTrue("the Settings tab is not shown", home.findViewById(R.id.profile_list) != null && home.findViewById(R.id.profile_list).isShown());
            assertTrue(texts(home.findViewById(R.id.profile_list)), texts(home.findViewById(R.id.profile_list)).contains("Annual reports"));
        } finally {
            controller.destroy();
            // The home's login would otherwise leave the next test's screens logged in.
            SessionManager.getInstance().setIsLoggedIn(false);
        }
    }

    /** The tab of that title (none while the tabs aren't laid out yet). */
    public static TabLayout.Tab tab(TabLayout tabs, String title) {
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
            if (tabs.getTabAt(i).getText() != null && title.contentEquals(tabs.getTabAt(i).getText())) return tabs.getTabAt(i);
        }
        return null;
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < WAIT_MS / 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The texts of the shown text views under a view. */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
