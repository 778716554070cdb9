package com.valvinia.commonbankappservices.webmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.branotec.bl.features.common.AppStatics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvinia.commonbankappservices.OldBank;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.BankServer;
import stubserver.WebMailAndServletsEndpoints;

/**
 * The web mail lists the mails the bank server stand-in keeps for dana01's account, one a cheque of bank.json; a
 * mail opened once no longer counts as unread.
 */
@RunWith(RobolectricTestRunner.class)
public class WebMailActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    private BankServer server;

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.login();
        server = BankServer.shared();
        server.reset();
        WebMailAndServletsEndpoints.register(server);
        String url = server.getUrl().endsWith("/") ? server.getUrl() : server.getUrl() + "/";
        OldBank.logIn(url, "dana01", "Dana1234");
        String cookie = UserSessionData.getInstance().getCookies();
        UserSessionData.getInstance().setToken(cookie.substring(cookie.indexOf('=') + 1));
    }

    @After
    public void tearDown() {
        OldBank.logOut();
        AppStatics.clear();
    }

    @Test
    public void listsTheAccountsMails() throws Exception {
        WebMailActivity activity = OldScreens.startShowing(WebMailActivity.class);
        RecyclerView list = activity.findViewById(R.id.wmMailsList);
        for (int i = 0; i < WAIT_MS / 50 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no mails listed", list.getAdapter());
        // The list's first row is its header; a row a mail follows.
        assertEquals(chequesOfDana() + 1, list.getAdapter().getItemCount());

        // The first mail opened (as its row's tap opens it) is read, and no longer counts as unread.
        assertEquals(chequesOfDana(), unread());
        activity.onItemPicked(0);
        for (int i = 0; i < WAIT_MS / 50 && unread() != chequesOfDana() - 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(chequesOfDana() - 1, unread());
    }

    /** The unread count the bank (stand-in) answers for the session. */
    private int unread() throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(server.getUrl() + "ServerServices/web-mail/mails?view=unread").openConnection();
        get.setRequestProperty("Cookie", UserSessionData.getInstance().getCookies().split(";")[0]);
        try (InputStream in = get.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .get("unreadEmailsQuentity").getAsInt();
        }
    }

    private static int chequesOfDana() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/server/data/bank.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (com.google.gson.JsonElement account : data.getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("id").getAsString().equals("12-600-123456")) {
                return account.getAsJsonObject().getAsJsonArray("cheques").size();
            }
        }
        throw new AssertionError("dana01's account is not in bank.json");
    }
}
