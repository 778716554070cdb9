package com.valvinia.commonbankappservices.drawerMenus;

import static org.junit.Assert.assertTrue;

import com.branotec.bl.features.common.AppStatics;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.staticdata.MutualStaticDataObject;
import com.valvinia.mobile.ui.OldScreens;
import com.valvinia.mobile.ui.utils.MappingEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The quick-actions grid shows the sections that the mutual static data's actions menu gives (mapped from JSON as
 * the static-data task maps it): a transfers section with the transfer to others.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionMenuDrawerScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.login();
        UserSessionData.getInstance().getStaticDataObject().setMutualData(new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .readValue("{\"actionsMenu\":{\"bankApp2Generation\":[{\"transfers\":["
                        + MappingEnum.TRANSFER_TO_OTHERS_ACTIVITY.getPageId() + "]}]}}", MutualStaticDataObject.class));
    }

    @After
    public void tearDown() {
        UserSessionData.getInstance().setLoggedIn(false);
        AppStatics.clear();
    }

    @Test
    public void actionMenuDrawerActivityShowsItsSections() throws Exception {
        ActionMenuDrawerActivity activity = OldScreens.startShowing(ActionMenuDrawerActivity.class);
        assertTrue(OldScreens.shows(activity, activity.getString(R.string.transfer_section_desc)));
    }
}
