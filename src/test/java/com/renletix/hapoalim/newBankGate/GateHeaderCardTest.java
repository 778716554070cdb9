package com.renletix.hapoalim.newBankGate;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branotec.bl.features.common.AppStatics;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.renletix.hapoalim.R;
import com.renletix.hapoalim.newBankGate.cards.CommonActionsCard;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.bl.core.UserSessionData;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import it.gmariotti.cardslib.library.view.CardListView;

/**
 * The bank gate's header card (CommonActionsCard), put in its card list as BankGateMainActivity.initGreetingList
 * does, shows the gate's quick actions as tiles, the transfer first and the capital market last; the permission and
 * open-account tiles only when the static data switches them on (here they are off).
 */
@RunWith(RobolectricTestRunner.class)
public class GateHeaderCardTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.load();
        // No greeting: its branch reads the gate screen, which this test stands in for with a plain activity.
        UserSessionData.getInstance().setWelcomeMessage(null);
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void headerCardShowsTheQuickActions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CardListView greetingList = new CardListView(activity);
        ArrayList<Card> cards = new ArrayList<>();
        CommonActionsCard commonActionsCard = new CommonActionsCard(activity, null, null, null, null, true, null);
        commonActionsCard.setSwipeable(false);
        cards.add(commonActionsCard);
        CardArrayAdapter adapter = new CardArrayAdapter(activity, cards);
        adapter.setInnerViewTypeCount(cards.size());
        AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(adapter);
        animAdapter.setAbsListView(greetingList);
        greetingList.setExternalAdapter(animAdapter, adapter);

        View row = greetingList.getAdapter().getView(0, null, greetingList);
        LinearLayout tiles = row.findViewById(R.id.cardActionsMainLinear);
        assertEquals(6, tiles.getChildCount());
        assertEquals(activity.getString(R.string.ac_menu_transfer_desc),
                ((TextView) tiles.getChildAt(0).findViewById(R.id.actionDesc)).getText().toString());
        assertEquals(activity.getString(R.string.men_capital_market),
                ((TextView) tiles.getChildAt(5).findViewById(R.id.actionDesc)).getText().toString());
    }
}
