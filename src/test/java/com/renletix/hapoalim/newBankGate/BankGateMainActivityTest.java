package com.renletix.hapoalim.newBankGate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.branotec.bl.features.common.AppStatics;
import com.renletix.hapoalim.DigitalBranch.DigitalBranchService;
import com.renletix.hapoalim.R;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.bl.core.UserSessionData;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import it.gmariotti.cardslib.library.extra.dragdroplist.view.CardListDragDropView;

/**
 * The bank gate, opened before login as the older launcher (ActivityLauncher.openLoginScreen) opens it: its first
 * opening shows the gate tour, and once the tour is closed the gate lays out its cards under the greeting header.
 */
@RunWith(RobolectricTestRunner.class)
public class BankGateMainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.load();
        // What the launcher's initStaticData sets before it opens the gate.
        UserSessionData.getInstance().setMainCls(BankGateMainActivity.class);
        UserSessionData.getInstance().setDigitalBranchServiceCls(DigitalBranchService.class);
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void afterTheTourTheGateShowsItsCards() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankGateMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("DIGITAL_KEY", false);
        ActivityController<BankGateMainActivity> controller = Robolectric.buildActivity(BankGateMainActivity.class, intent).setup();
        BankGateMainActivity gate = controller.get();

        Dialog tour = ShadowDialog.getLatestDialog();
        assertTrue("no gate tour: " + tour, tour instanceof BankGateTourDialog && tour.isShowing());
        tour.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        CardListDragDropView cards = (CardListDragDropView) gate.findViewById(R.id.cardsDragdropList);
        assertNotNull("the card list has no adapter", cards.getAdapter());
        assertEquals(1, cards.getHeaderViewsCount());
        assertTrue("no cards under the header", cards.getAdapter().getCount() > cards.getHeaderViewsCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void aCancelledLocationRequestLeavesTheGateOpen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankGateMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("DIGITAL_KEY", false);
        ActivityController<BankGateMainActivity> controller = Robolectric.buildActivity(BankGateMainActivity.class, intent).setup();
        BankGateMainActivity gate = controller.get();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // A cancelled or interrupted request delivers empty arrays.
        gate.onRequestPermissionsResult(101, new String[0], new int[0]);

        assertFalse(gate.isFinishing());
        controller.pause().stop().destroy();
    }
}
