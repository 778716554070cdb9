package com.valvinia.commonbankappservices.dravevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.commonbankappservices.dravevex.adapters.CalculatePaymentAdapter;
import com.valvinia.commonbankappservices.dravevex.adapters.RowItemObject;
import com.valvinia.mobile.bl.core.UserSessionData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The business express loan wizard opens on its first step for the product that the loans lobby hands it.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditLoanScreensTest {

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
    public void creditLoanActivityOpensForTheProduct() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditLoanActivity.class)
                .putExtra(CreditLoanActivity.CREDIT_PRODUCT_ID, "99998");
        CreditLoanActivity activity = Robolectric.buildActivity(CreditLoanActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
    }

    @Test
    public void paymentCalculationRowShowsAWholeAmount() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditLoanActivity.class)
                .putExtra(CreditLoanActivity.CREDIT_PRODUCT_ID, "99998");
        CreditLoanActivity activity = Robolectric.buildActivity(CreditLoanActivity.class, intent).setup().get();
        CalculatePaymentAdapter adapter = new CalculatePaymentAdapter(activity,
                Collections.singletonList(new RowItemObject("החזר חודשי", "₪ 1,500")));
        CalculatePaymentAdapter.RegularTableRowHolder row =
                (CalculatePaymentAdapter.RegularTableRowHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("₪ 1,500", row.mDataText.getText().toString());
    }
}
