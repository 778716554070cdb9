package com.branotec.bl.features.worlds.mortgageWorld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.data.WorldsManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;
import com.branotec.bl.features.worlds.mortgageWorld.adapter.MessagesAdapter;
import com.branotec.bl.features.worlds.mortgageWorld.adapter.MortgagesAdapter;
import com.branotec.bl.model.response.mortgageWorld.Mortgages;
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
import stubserver.WorldTestsEndpoints;

/**
 * The mortgage world (60) as the home's pager builds it: opened as the current world, it asks the bank for the
 * account's mortgages and lists each with what it still owes, and the status of its mortgage request.
 */
@RunWith(RobolectricTestRunner.class)
public class MortgageWorldFragmentTest {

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
    public void listsTheAccountsMortgagesFromTheBank() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ViewModelProvider(activity).get(AllFeaturesSharedVM.class).setCurrentWorldId(9);
        MortgageWorldFragment world = (MortgageWorldFragment) WorldsManager.INSTANCE.getFragmentInstanceById(60);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();

        RecyclerView list = world.requireView().findViewById(R.id.mortgage_world_mortgages_list);
        Mortgages mortgage = null;
        for (int i = 0; i < 250 && mortgage == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            if (list.getAdapter() != null && !((MortgagesAdapter) list.getAdapter()).getMItems().isEmpty()) {
                mortgage = ((MortgagesAdapter) list.getAdapter()).getMItems().get(0);
            }
        }
        // dana01's home mortgage still owes its two sub-loans' balances, 412,500.40 + 198,300.10.
        assertTrue(mortgage != null);
        assertEquals("Home mortgage", mortgage.getProductLabel());
        assertEquals("610800.50", mortgage.getRevaluedBalance());
        assertEquals(2, mortgage.getSubLoanData().size());
        assertEquals(View.VISIBLE, list.getVisibility());

        // The status of dana01's mortgage request (bank.json's mortgageRequests) among the world's messages.
        RecyclerView messages = world.requireView().findViewById(R.id.mortgage_world_messages_list);
        for (int i = 0; i < 250 && (messages.getAdapter() == null || ((MessagesAdapter) messages.getAdapter()).getMItems().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Your request to refinance the home mortgage is being reviewed",
                ((MessagesAdapter) messages.getAdapter()).getMItems().get(0).getRequestStatusDescription());
    }
}
