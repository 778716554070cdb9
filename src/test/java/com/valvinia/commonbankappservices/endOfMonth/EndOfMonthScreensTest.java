package com.valvinia.commonbankappservices.endOfMonth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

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
 * The end-of-month screen opens for the stand-in's user dana01 logged in as the older login does (OldSession),
 * holding its end-of-month world.
 */
@RunWith(RobolectricTestRunner.class)
public class EndOfMonthScreensTest {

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
    public void opensHoldingTheEndOfMonthWorld() throws Exception {
        EndOfMonthActivity activity = OldScreens.startShowing(EndOfMonthActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.eomFrag) instanceof EndOfMonthWorld);
    }

    /** An amount left a lone point (5 and a point typed, the 5 deleted) is refused as no amount: nothing is added. */
    @Test
    public void aLonePointIsRefusedAsAnAmount() throws Exception {
        EndOfMonthActivity activity = OldScreens.startShowing(EndOfMonthActivity.class);
        EndOfMonthWorld world = (EndOfMonthWorld) activity.getSupportFragmentManager().findFragmentById(R.id.eomFrag);
        View add = world.getView().findViewById(R.id.eomBtnAdd);
        EditText amount = world.getView().findViewById(R.id.eomAddSumInclude).findViewById(R.id.CETTL_txtValue);
        amount.getText().append("5").append(".").delete(0, 1);
        int added = UserSessionData.getInstance().getEndOfMonthCustomItemsArr().size();
        add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(".", amount.getText().toString());
        assertEquals(added, UserSessionData.getInstance().getEndOfMonthCustomItemsArr().size());
    }
}
