package com.valvinia.mobile.commonwizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valvinia.mobile.commonwizards.scan.ScanChecksCarification;
import com.valvinia.mobile.commonwizards.transfers.TransferToOthersActivity;

import org.junit.Test;

/** The older layer's deep-link table maps a page code to the wizard it opens; the contact transfer opens none. */
public class DeeplinkActionsTest {

    @Test
    public void pageCodesMapToTheirWizards() {
        DeeplinkActions actions = new DeeplinkActions();
        assertEquals(TransferToOthersActivity.class, actions.matchValue(42, false).getTarget());
        assertEquals(ScanChecksCarification.class, actions.matchValue(55, false).getTarget());
        assertNull(actions.matchValue(47, false).getTarget());
        assertNull(actions.matchValue(999, false));
    }
}
