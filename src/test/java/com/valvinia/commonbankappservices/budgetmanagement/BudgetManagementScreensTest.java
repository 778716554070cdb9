package com.valvinia.commonbankappservices.budgetmanagement;

import static org.junit.Assert.assertTrue;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The budget-management join wizard opens on its first step, showing the data-usage approval.
 */
@RunWith(RobolectricTestRunner.class)
public class BudgetManagementScreensTest {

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
    public void budgetManagementActivityShowsItsFirstStep() throws Exception {
        BudgetManagementActivity activity = OldScreens.startShowing(BudgetManagementActivity.class);
        assertTrue(OldScreens.shows(activity, activity.getString(R.string.bdgt_mngmnt_approve_data_usage_title)));
    }
}
