package com.valvinia.mobile.commonwizards.business;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.commonwizards.business.groupTransfer.GroupedTransfersActivity;
import com.valvinia.mobile.commonwizards.business.groupTransfer.step.GroupTransfersStep2;
import com.branotec.entities.transaction.movilut.GroupedTransfersRTGSResult;
import com.branotec.entities.transaction.movilut.MutavMikbatz;
import com.valvinia.mobile.commonwizards.business.saleryPayments.SaleryPaymentsActivity;
import com.valvinia.mobile.commonwizards.business.saleryPayments.SaleryPaymentsStep2;
import com.valvinia.mobile.commonwizards.business.signcanceldeals.creditdeals.canceldeal.CreditDealCancelActivity;
import com.valvinia.mobile.commonwizards.business.signcanceldeals.creditdeals.signdeal.CreditDealSignActivity;
import com.valvinia.mobile.commonwizards.business.signcanceldeals.foreigndeal.canceldeal.ForeignDealCancelActivity;
import com.valvinia.mobile.commonwizards.business.signcanceldeals.foreigndeal.signdeal.ForeignDealSignActivity;
import com.valvinia.mobile.commonwizards.business.signcanceldeals.nisdeals.dealreject.DealRejectActivity;
import com.valvinia.mobile.commonwizards.business.signcanceldeals.nisdeals.signondeal.DealSignActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.branotec.entities.transaction.movilut.SalariesDepositResult;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import java.util.ArrayList;

import static org.junit.Assert.assertTrue;

/**
 * The business wizards: grouped transfers, salaries, and the sign / reject / cancel wizards of NIS, credit and foreign deals open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessScreensTest {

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
    public void groupedTransfersActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(GroupedTransfersActivity.class);
    }

    @Test
    public void saleryPaymentsActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(SaleryPaymentsActivity.class);
    }

    @Test
    public void saleryPaymentsStep2AddsAnEditedAmountToALargeTotalToTheAgora() throws Exception {
        SaleryPaymentsActivity activity = OldScreens.startShowing(SaleryPaymentsActivity.class);
        SaleryPaymentsStep2 step2 = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SaleryPaymentsStep2) step2 = (SaleryPaymentsStep2) fragment;
        }
        SalariesDepositResult data = new SalariesDepositResult();
        data.setNumRecords("1");
        data.setTotalSalary("1234567.89");
        data.setBanksList(new ArrayList<>());
        data.setMutavimList(new ArrayList<>());
        step2.initFieldsData(data);

        // an edit raises one salary by 100
        step2.updateAgregateData(100f);

        String total = String.valueOf(((TextView) step2.getView().findViewById(R.id.saleryStep2Amount)).getText());
        assertTrue(total, total.contains("1,234,667.89"));
    }

    /** Editing a beneficiary of a grouped transfer keeps the agorot of a large amount, in its row and in the total. */
    @Test
    public void groupTransfersKeepTheAgorotOfAnEditedLargeAmount() throws Exception {
        GroupedTransfersActivity activity = OldScreens.startShowing(GroupedTransfersActivity.class);
        GroupTransfersStep2 step2 = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GroupTransfersStep2) step2 = (GroupTransfersStep2) fragment;
        }
        MutavMikbatz mutav = new MutavMikbatz();
        mutav.setMutavName("Dana Levi");
        mutav.setAccount("123456");
        mutav.setSnif("532");
        mutav.setBank("12");
        mutav.setBankName("Bank");
        mutav.setSum("1234567.89");
        GroupedTransfersRTGSResult data = new GroupedTransfersRTGSResult();
        data.setMutavimList(new ArrayList<>(java.util.Collections.singletonList(mutav)));
        data.setBanksList(new ArrayList<>());
        data.setPratimHaavaraList(new ArrayList<>());
        step2.initFieldsData(data, false);

        step2.onMutavEditRequest(mutav);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.addBeneficiarUpdate).performClick();

        org.junit.Assert.assertEquals("1234567.89", mutav.getSum());
        org.junit.Assert.assertEquals("1,234,567.89", step2.getAcountInfo().getFormattedTotalSchum());
    }

    @Test
    public void dealSignActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(DealSignActivity.class);
    }

    @Test
    public void dealRejectActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(DealRejectActivity.class);
    }

    @Test
    public void creditDealSignActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(CreditDealSignActivity.class);
    }

    @Test
    public void creditDealCancelActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(CreditDealCancelActivity.class);
    }

    @Test
    public void foreignDealSignActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(ForeignDealSignActivity.class);
    }

    @Test
    public void foreignDealCancelActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(ForeignDealCancelActivity.class);
    }
}
