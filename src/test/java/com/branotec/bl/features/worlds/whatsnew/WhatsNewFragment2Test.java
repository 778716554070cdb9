package com.branotec.bl.features.worlds.whatsnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.data.WorldsManager;
import com.branotec.bl.features.auth.postlogin.PostLoginState;
import com.branotec.bl.features.auth.postlogin.PostLoginVM;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.managers.WhatsNewDataBus;
import com.branotec.bl.managers.WhatsNewUpdateManagerLiveData;
import com.branotec.bl.model.HomepageWrapper;
import com.branotec.bl.model.WhatsNewRowItem;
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

/**
 * The what's-new world (the home's default world 30): the page the post-login step loads from the bank (the
 * account's events of the last two years) is pushed to it as the worlds' holder does, and its list shows the
 * account's transactions, here the electricity bill of two days ago.
 */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewFragment2Test {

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
        PostLoginVM vm = new PostLoginVM();
        vm.loadWhatsNewPage();
        for (int i = 0; i < 250 && !(vm.getMLiveData().getValue() instanceof PostLoginState.WhatsNewPageSuccess); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        PostLoginState page = vm.getMLiveData().getValue();
        assertTrue(String.valueOf(page), page instanceof PostLoginState.WhatsNewPageSuccess);
        HomepageWrapper home = new HomepageWrapper();
        home.setWhatsNewPageWrapper(((PostLoginState.WhatsNewPageSuccess) page).getWhatsNewWrapper());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment world = WorldsManager.INSTANCE.getFragmentInstanceById(30);
        assertTrue(world.getClass().getName(), world instanceof WhatsNewFragment2);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();
        WhatsNewUpdateManagerLiveData.INSTANCE.updateWhatsNew(new WhatsNewDataBus.PushWhatsNewDataWorld(home));

        WhatsNewAdapter2 adapter = findAdapter(world.requireView());
        boolean bill = false;
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 250 && !bill; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            assertNotNull(adapter);
            rows.setLength(0);
            for (WhatsNewRowItem item : adapter.getMItems()) {
                if (item.getWhatsNewTransactionRow() == null) continue;
                rows.append(item.getWhatsNewTransactionRow().getRowLabel()).append("; ");
                bill |= "Electricity".equals(item.getWhatsNewTransactionRow().getRowLabel());
            }
        }
        assertTrue("the account's transactions are listed: " + rows, bill);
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
