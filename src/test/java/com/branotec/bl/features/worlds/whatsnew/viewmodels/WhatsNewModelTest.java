package com.branotec.bl.features.worlds.whatsnew.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branotec.bl.features.auth.postlogin.PostLoginState;
import com.branotec.bl.features.auth.postlogin.PostLoginVM;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.worlds.whatsnew.network.WhatsNewNetworkManagerRest;
import com.branotec.bl.model.HomepageWrapper;
import com.branotec.bl.model.indirectMessage.RemoveBannerHome;
import com.branotec.bl.model.WhatsNewRowItem;
import com.branotec.networkmanager.SessionManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The what's-new world's list: the page the post-login step loads from the bank is laid out by the world's
 * model as the world shows it: the header rows, each of the kind the adapter picks its view by and in the
 * adapter's order (operational alert, info header, main card, cards list, cards widget, registration,
 * personal assistant), then the transaction sections.
 */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewModelTest {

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
    public void laysOutTheHeadersThenTheTransactionSections() throws Exception {
        PostLoginVM vm = new PostLoginVM();
        vm.loadWhatsNewPage();
        for (int i = 0; i < 60_000 / 20 && !(vm.getMLiveData().getValue() instanceof PostLoginState.WhatsNewPageSuccess); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        PostLoginState page = vm.getMLiveData().getValue();
        assertTrue(String.valueOf(page), page instanceof PostLoginState.WhatsNewPageSuccess);
        HomepageWrapper home = new HomepageWrapper();
        home.setWhatsNewPageWrapper(((PostLoginState.WhatsNewPageSuccess) page).getWhatsNewWrapper());

        List<WhatsNewRowItem> rows = new WhatsNewModel().getHeaderItems(home, null, Collections.emptyList());

        assertTrue(rows.get(0).isHeadersAlertType());
        assertTrue(rows.get(1).isInfoHeaderType());
        assertTrue(rows.get(2).isMainCardCardType());
        assertTrue(rows.get(3).isHeaderCardsListType());
        assertTrue(rows.get(4).isHeaderCardListWidgetType());
        assertTrue(rows.get(5).isRegistrationView());
        assertTrue(rows.get(6).isPersonatics());
        // The transaction sections (the bank's events, the expected ones) follow the headers.
        assertTrue(rows.size() > 7);
        for (WhatsNewRowItem row : rows.subList(7, rows.size())) {
            assertTrue(row.getWhatsNewTransactionRow() != null);
        }
    }

    /** The report that the home's banner (dana01's offer 3101, message 1) was shown and closed is taken by the bank. */
    @Test
    public void theBannersReadReportIsTaken() {
        RemoveBannerHome banner = new RemoveBannerHome();
        banner.setMsgId("1");
        banner.setOfferId("3101");
        banner.setParentOfferId("3100");
        banner.setChannelMarketingCode("7");
        banner.setSalesMethodCode("1");
        banner.setSalesStageCode(155);
        WhatsNewNetworkManagerRest.INSTANCE.readMessage(banner).blockingGet();
    }
}
