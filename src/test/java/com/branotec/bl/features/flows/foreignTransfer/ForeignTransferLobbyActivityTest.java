package com.branotec.bl.features.flows.foreignTransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.foreignTransfer.steps.ForeignTransferStep1;
import com.branotec.bl.model.pullpullatur.ForeignTransferPopulate;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.BaseEditText;
import com.branotec.utils.widgets.view.BottomBarView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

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
import stubserver.FxEndpoints;

/**
 * A foreign-currency transfer as the forex world starts it: the intro's next button opens the lobby, which lists the user's foreign-currency accounts
 * (stand-in), tapping the dollar account opens the transfer from it, whose first step opens the transfer at
 * the bank (its withdrawal balance: 1500 in less 250 out) and takes the credited account; a branch the bank
 * does not have keeps it on step 1, an existing one moves on to the amount.
 */
@RunWith(RobolectricTestRunner.class)
public class ForeignTransferLobbyActivityTest {

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        FxEndpoints.register(BankServer.shared());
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

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAccountChosenInTheLobbyOpensTheTransferAndStepOneTakesAnExistingBranch() throws Exception {
        // As the forex world starts the intro; its next button opens the lobby.
        Intent fromWorld = new Intent().setClassName(RuntimeEnvironment.getApplication(), ForeignTransferIntroActivity.class.getName())
                .putExtra("placement", "foreign_exchange_page");
        ActivityController<ForeignTransferIntroActivity> introController =
                Robolectric.buildActivity(ForeignTransferIntroActivity.class, fromWorld).setup();
        ForeignTransferIntroActivity intro = introController.get();
        BottomBarView introNext = intro.findViewById(R.id.foreign_transfer_intro_next_button);
        introNext.getMLeftClicked().invoke(null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent fromIntro = shadowOf(intro).getNextStartedActivity();
        assertEquals(ForeignTransferLobbyActivity.class.getName(), fromIntro.getComponent().getClassName());
        assertEquals(true, fromIntro.getBooleanExtra("extra_come_from_intro", false));
        introController.destroy();

        ActivityController<ForeignTransferLobbyActivity> lobbyController =
                Robolectric.buildActivity(ForeignTransferLobbyActivity.class, fromIntro).setup();
        ForeignTransferLobbyActivity lobby = lobbyController.get();
        RecyclerView accounts = lobby.findViewById(R.id.foreign_transfer_account_list);
        await(() -> accounts.getAdapter() != null && accounts.getAdapter().getItemCount() > 1);
        // Row 0 is the header; row 1 the first account, the dollar one, as the list binds it.
        RecyclerView.Adapter adapter = accounts.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(accounts, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent flowIntent = shadowOf(lobby).getNextStartedActivity();
        assertNotNull(flowIntent);
        assertEquals(ForeignTransferFlowActivity.class.getName(), flowIntent.getComponent().getClassName());
        assertEquals(19, flowIntent.getIntExtra("extra_foreign_transfer_currency_code", -1));
        lobbyController.destroy();

        ActivityController<ForeignTransferFlowActivity> flowController =
                Robolectric.buildActivity(ForeignTransferFlowActivity.class, flowIntent).setup();
        ForeignTransferFlowActivity flow = flowController.get();
        ForeignTransferPopulate populate = flow.getMViewModel().getPopulator().getValue();
        await(() -> populate.getForeignTransfersTo1RdResponse() != null);
        // The branch list is asked for beside the opening and may come after it: the first step keeps it once it is in.
        java.lang.reflect.Field branches = ForeignTransferStep1.class.getDeclaredField("mBranches");
        branches.setAccessible(true);
        await(() -> flow.getSupportFragmentManager().getFragments().stream().anyMatch(step -> {
            try {
                return step instanceof ForeignTransferStep1 && branches.get(step) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
        assertEquals("1250.00", populate.getForeignTransfersTo1RdResponse().getWithdrawalBalance());

        BaseEditText branch = flow.findViewById(R.id.foreign_transfer_step1_branch);
        BaseEditText account = flow.findViewById(R.id.foreign_transfer_step1_account);
        BottomBarView next = flow.findViewById(R.id.foreign_transfer_step1_buttons_view);
        ViewPager pager = flow.findViewById(R.id.foreign_transfers_Pager);
        branch.setText("999");
        account.setText("654321");
        next.getMLeftClicked().invoke(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());

        branch.setText("600");
        next.getMLeftClicked().invoke(null);
        await(() -> pager.getCurrentItem() == 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("600", populate.getTransfersRequestBody5().getCreditedBranchNumber());
        assertEquals("654321", populate.getTransfersRequestBody5().getCreditedAccountNumber());
        assertEquals("600-654321", populate.getSlot1());
        flowController.destroy();
    }
}
