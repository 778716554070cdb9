package com.valvinia.commonbankappservices.updateMinhali;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliPhonePrefix;
import com.valvinia.mobile.ui.OldScreens;
import com.valvinia.mobile.ui.wizard.views.WizardAreaCodePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The mailing address update wizard open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateMinhaliScreensTest {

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
    public void updateMinhaliActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(UpdateMinhaliActivity.class);
    }

    @Test
    public void areaCodeIconClosesTheListItOpened() throws Exception {
        UpdateMinhaliActivity activity = OldScreens.startShowing(UpdateMinhaliActivity.class);
        WizardAreaCodePicker picker = activity.findViewById(R.id.areacode_list);
        ArrayList<UpdateMinhaliPhonePrefix> areaCodes = new ArrayList<>();
        for (String code : new String[]{"050", "052", "054"}) {
            UpdateMinhaliPhonePrefix prefix = new UpdateMinhaliPhonePrefix();
            prefix.setPhoneNumberPrefix(code);
            prefix.setPhoneType(2);
            areaCodes.add(prefix);
        }
        picker.setAreaCodeData(areaCodes);

        picker.getmIconViewLayout().performClick();
        assertTrue(picker.getAutoCompleteText().isPopupShowing());
        picker.getmIconViewLayout().performClick();
        assertFalse(picker.getAutoCompleteText().isPopupShowing());
    }
}
