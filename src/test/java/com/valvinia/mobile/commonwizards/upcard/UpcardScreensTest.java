package com.valvinia.mobile.commonwizards.upcard;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.branotec.bl.features.common.AppStatics;
import com.branotec.entities.transaction.movilut.RechargeableCardInfo;
import com.branotec.entities.transaction.movilut.RechargeableCardsInfoSummary;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The rechargeable card wizard open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class UpcardScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.login();
    }

    @After
    public void tearDown() {
        UserSessionData.getInstance().setLoggedIn(false);
        AppStatics.clear();
    }

    @Test
    public void upCardActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(UpCardActivity.class);
    }

    /**
     * On a card holding 200 of at most 1000, dana01 opens the full-charge tab (a charge of 800) and goes back to the
     * typed sum, leaving it empty: nothing is left to charge.
     */
    @Test
    public void goingBackFromTheFullChargeTabLeavesNoAmountToCharge() throws Exception {
        UpCardActivity activity = OldScreens.startShowing(UpCardActivity.class);
        RechargeableCardInfo card = new RechargeableCardInfo();
        card.setSchumYitra("200");
        card.setSchumMinimali("50");
        card.setSchumMaximali("1000");
        card.setChargeDifference("800");
        RechargeableCardsInfoSummary cards = new RechargeableCardsInfoSummary();
        cards.setRechargeableCardsInfoList(new ArrayList<>(Collections.singletonList(card)));
        activity.step2.initFieldsData(cards, 0, true);
        View step = activity.step2.getView();
        step.findViewById(R.id.layoutPicker2).performClick();
        assertEquals("800", activity.step2.getChargeAmount());
        step.findViewById(R.id.layoutPicker1).performClick();
        assertEquals("", activity.step2.getChargeAmount());
    }
}
