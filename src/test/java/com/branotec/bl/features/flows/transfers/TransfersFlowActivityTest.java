package com.branotec.bl.features.flows.transfers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.transfers.adapter.TransferListAdapter;
import com.branotec.bl.model.response.transfers.Transfer;
import com.branotec.bl.helpers.ActionTypeEnum;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.BankServer;
import stubserver.FlowsPwEndpoints;

/**
 * The transfer to another account opens from its action (TRANSFER_TO_OTHER_ACCOUNT): its first step opens the
 * transfer and reads the banks on the bank server stand-in, and only then hides its fields' shimmer. The lobby opens
 * from its action (MY_TRANSFERS_STATUS) and lists a transfer made on the stand-in with its holder and amount.
 */
@RunWith(RobolectricTestRunner.class)
public class TransfersFlowActivityTest {

    private String url;
    private String session;

    @Before
    public void setUp() throws Exception {
        url = AppStatics.load();
        FlowsPwEndpoints.register(BankServer.shared());
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        String cookie = login.getHeaderField("Set-Cookie");
        session = cookie.substring(0, cookie.indexOf(';'));
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), cookie));
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void theTransferOpensFromItsActionAndItsFirstStepLoads() throws Exception {
        Intent intent = ActionTypeEnum.Companion.getIntentById(ActionTypeEnum.TRANSFER_TO_OTHER_ACCOUNT.getId(),
                RuntimeEnvironment.getApplication());
        assertNotNull(intent);
        ActivityController<TransfersFlowActivity> controller = Robolectric.buildActivity(TransfersFlowActivity.class, intent).setup();
        View shimmer = null;
        for (int i = 0; i < 250 && (shimmer == null || shimmer.getVisibility() == View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            shimmer = controller.get().findViewById(R.id.fullNameShimmer);
        }
        assertNotNull(shimmer);
        int shimmerVisibility = shimmer.getVisibility();
        controller.pause().stop().destroy();
        assertEquals(View.GONE, shimmerVisibility);
    }

    @Test
    public void theLobbyOpensFromItsActionAndListsATransferMade() throws Exception {
        assertEquals(200, transferStep("2", "{\"creditedBankNumber\":\"12\",\"creditedBranchNumber\":\"610\","
                + "\"creditedAccountNumber\":\"222333\",\"eventAmount\":\"175\"}"));
        assertEquals(200, transferStep("3", "{}"));

        Intent intent = ActionTypeEnum.Companion.getIntentById(ActionTypeEnum.MY_TRANSFERS_STATUS.getId(),
                RuntimeEnvironment.getApplication());
        assertNotNull(intent);
        ActivityController<TransfersLobbyActivity2> controller = Robolectric.buildActivity(TransfersLobbyActivity2.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.transfers_list);
        Transfer listed = null;
        for (int i = 0; i < 250 && listed == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            if (list.getAdapter() instanceof TransferListAdapter) {
                for (Object item : ((TransferListAdapter) list.getAdapter()).getMItems()) {
                    if (item instanceof Transfer && "175.00".equals(((Transfer) item).getEventAmount())) listed = (Transfer) item;
                }
            }
        }
        controller.pause().stop().destroy();
        assertNotNull("the lobby lists the transfer", listed);
        assertEquals("Yoni Cohen", listed.getBeneficiaryName());
        assertEquals("222333", listed.getCreditedAccountNumber());
    }

    /** A step of the stand-in's transfer as the flow's view models send it (2 confirms, 3 executes). */
    private int transferStep(String step, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "ServerServices/current-account/transfers?step=" + step)
                .openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Cookie", session);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return connection.getResponseCode();
    }
}
