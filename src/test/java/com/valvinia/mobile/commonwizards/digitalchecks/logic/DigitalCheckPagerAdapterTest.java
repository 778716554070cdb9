package com.valvinia.mobile.commonwizards.digitalchecks.logic;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvinia.mobile.bl.entities.digitalCheck.ChequeList;
import com.valvinia.mobile.bl.entities.digitalCheck.ChequePrintData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.digitalchecks.customviews.CheckView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DigitalCheckPagerAdapterTest {

    private CheckView pageFor(Double amount, String branchDetails3) {
        Application app = RuntimeEnvironment.getApplication();
        ChequeList cheque = new ChequeList();
        cheque.setChequeAmount(amount);
        cheque.setWordsChequeAmount("words");
        cheque.setChequeBranchDetails3(branchDetails3);
        DigitalCheckPagerAdapter adapter = new DigitalCheckPagerAdapter(app, Collections.singletonList(cheque),
                "Dana", new ChequePrintData(), null, 12f, true);
        return (CheckView) adapter.instantiateItem(new FrameLayout(app), 0);
    }

    private static String text(CheckView page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void amountWithOneDecimalIsShownWithTwoAndBottomRowIsSplitIntoChequeBranchAccount() {
        CheckView page = pageFor(12.5, "1234 567 890123 extra");

        assertEquals("12.50", text(page, R.id.check_amount_number));
        assertEquals("1234", text(page, R.id.check_number));
        assertEquals("567", text(page, R.id.check_branch_number));
        assertEquals("890123", text(page, R.id.check_account_number));
    }

    @Test
    public void amountWithTwoDecimalsIsShownAsGiven() {
        assertEquals("1200.75", text(pageFor(1200.75, "1 2 3"), R.id.check_amount_number));
    }
}
