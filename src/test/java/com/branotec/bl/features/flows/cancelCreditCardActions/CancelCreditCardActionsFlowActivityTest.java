package com.branotec.bl.features.flows.cancelCreditCardActions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BankServer;
import stubserver.CardOrdersEndpoints;

/** The card actions flow as the app opens it: its one step lists the account's card orders from the server. */
@RunWith(RobolectricTestRunner.class)
public class CancelCreditCardActionsFlowActivityTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        CardOrdersEndpoints.register(BankServer.shared());
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void theFirstStepListsTheCardOrders() throws Exception {
        CancelCreditCardActionsFlowActivity activity =
                Robolectric.buildActivity(CancelCreditCardActionsFlowActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.ccca_step_1_recycler);
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end
                && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
