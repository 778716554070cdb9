package com.renletix.hapoalim.newBankGate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.time.Duration;

import com.branotec.bl.features.common.AppStatics;
import com.renletix.hapoalim.ActivityLauncher;
import com.renletix.hapoalim.R;
import com.renletix.hapoalim.newBankGate.cards.CommonActionsCard;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.bl.core.UserSessionData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.view.CardListView;

/**
 * The older layer's launcher names the bank gate as the app's main screen (UserSessionData's main class); the gate,
 * opened as the launcher opens it without login, shows its one-time tour, and once the tour is closed lists its cards
 * in the default order (fast balance, nearest, banners, cashback; the gold card only for gold customers) under the
 * header's common-actions card.
 */
@RunWith(RobolectricTestRunner.class)
public class BankGateMainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void theLaunchersMainScreenShowsItsCards() throws Exception {
        ActivityController<ActivityLauncher> launcher = Robolectric.buildActivity(ActivityLauncher.class).create();
        assertEquals(BankGateMainActivity.class, UserSessionData.getInstance().getMainCls());
        launcher.destroy();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSessionData.getInstance().getMainCls());
        intent.putExtra("DIGITAL_KEY", false);
        ActivityController<BankGateMainActivity> controller = Robolectric.buildActivity(BankGateMainActivity.class, intent).setup();
        BankGateMainActivity gate = controller.get();
        Dialog tour = ShadowDialog.getLatestDialog();
        assertTrue(tour instanceof BankGateTourDialog);
        tour.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ListView list = (ListView) gate.findViewById(R.id.cardsDragdropList);
        ListAdapter adapter = list.getAdapter();
        assertNotNull(adapter);
        String[] ids = {"a2", "a3", "a6", "a7", "a4", "a5"};
        assertEquals(1 + ids.length, adapter.getCount());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], ((Card) adapter.getItem(1 + i)).getId());
        }
        assertTrue(list.getChildCount() > 1);
        CardListView greeting = (CardListView) gate.findViewById(R.id.greetingList);
        assertTrue(greeting.getAdapter().getItem(0) instanceof CommonActionsCard);
        assertFalse(gate.isFinishing());
        controller.destroy();
    }
}
