package com.branotec.bl.features.worlds.depositsWorld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;
import com.branotec.bl.features.worlds.depositsWorld.adapters.DepositWorldAdapter;
import com.branotec.networkmanager.SessionManager;

import java.io.OutputStream;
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
import stubserver.HomeEndpoints;

/**
 * The deposits world as the home's pager shows it: opened as the current world, it asks the bank for the
 * account's deposits, savings and totals, and lists each deposit under its section's header.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositsWorldListFragmentTest {

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        HomeEndpoints.register(BankServer.shared());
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
    public void listsTheAccountsDepositsFromTheBank() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ViewModelProvider(activity).get(AllFeaturesSharedVM.class).setCurrentWorldId(4);
        DepositsWorldListFragment world = new DepositsWorldListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();

        RecyclerView list = world.requireView().findViewById(R.id.deposits_list);
        ItemDepositWorld deposit = null;
        for (int i = 0; i < 250 && deposit == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            if (list.getAdapter() != null) {
                for (ItemDepositWorld item : ((DepositWorldAdapter) list.getAdapter()).getMItems()) {
                    if ("Fixed deposit 12 months".equals(item.getTitle())) deposit = item;
                }
            }
        }
        // dana01's account holds a 12-month deposit of 20,000 at 3.1%, opened 280 days ago:
        // worth 20,000 and its interest so far, 475.62.
        assertTrue(deposit != null);
        assertEquals("20475.62", deposit.getAmount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
