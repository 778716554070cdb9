package com.branotec.bl.features.worlds.creditCardWorld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.data.WorldsManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;
import com.branotec.bl.features.worlds.creditCardWorld.adapters.CreditCardsWorldAdapter;
import com.branotec.bl.model.CardWorldItem;
import com.branotec.networkmanager.SessionManager;

import java.io.OutputStream;
import java.util.ArrayList;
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
import stubserver.CheckingEndpoints;

/**
 * The credit-card world as the home's pager builds it for its tab (id 50): it asks the bank for the
 * account's cards and lists each card with the total of its debits still to be charged.
 */
@RunWith(RobolectricTestRunner.class)
public class CardWorldListFragmentTest {

    @Before
    public void setUp() throws Exception {
        BankServer.shared().reset();
        String url = AppStatics.load();
        CheckingEndpoints.register(BankServer.shared());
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
    public void listsTheAccountsCardsFromTheBank() throws Exception {
        Fragment world = WorldsManager.INSTANCE.getFragmentInstanceById(50);
        assertTrue(world instanceof CardWorldListFragment);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ViewModelProvider(activity).get(AllFeaturesSharedVM.class).setCurrentWorldId(3);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();

        RecyclerView list = world.requireView().findViewById(R.id.cards_world_list);
        CardWorldItem card = null;
        for (int i = 0; i < 250 && card == null; i++) {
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
    }
}
