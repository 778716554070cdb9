package com.valvinia.commonbankappservices.dravevex.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldBank;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;
import stubserver.VtopEndpoints;

/**
 * The business express-loan lobby asks the bank which credit products the account may take and lists them: dana01's
 * account has immediate credit left after its loans, offered as one credit-loan product with what is left.
 */
@RunWith(RobolectricTestRunner.class)
public class DraveVexLobbyActivityTest {

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        VtopEndpoints.register(BankServer.shared());
        OldSession.load();
        OldBank.logIn(url, "dana01", "Dana1234");
    }

    @After
    public void tearDown() {
        OldBank.logOut();
        AppStatics.clear();
    }

    @Test
    public void lobbyListsTheAccountsCreditProduct() throws Exception {
        DraveVexLobbyActivity lobby = OldScreens.startShowing(DraveVexLobbyActivity.class);
        RecyclerView products = lobby.findViewById(R.id.products_list);
        for (int i = 0; i < 100 && (products.getAdapter() == null || products.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no products listed: " + shown(), products.getAdapter() != null);
        assertEquals(1, products.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.header_text).getVisibility());
    }

    /** The texts of the dialog the lobby shows last (its error alert), for a failure's message. */
    private static String shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder texts = new StringBuilder(dialog == null ? "no dialog" : dialog.getClass().getName());
        if (dialog != null && dialog.getWindow() != null) collect(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) texts.append(" | ").append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
