package com.valvinia.mobile.ui.sharing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.branotec.bl.features.common.AppStatics;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.sharing.SharingWizardsData;
import com.valvinia.mobile.bl.entities.staticdata.AndroidStaticDataObject;
import com.valvinia.mobile.ui.OldScreens;
import com.valvinia.mobile.ui.utils.ViewUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * The sharing screen shows a wizard's confirmation rows as a wizard's last step hands them (title and value each),
 * with the Android static data's sharing texts (mapped from JSON as the static-data task maps it).
 */
@RunWith(RobolectricTestRunner.class)
public class SharingScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.login();
        UserSessionData.getInstance().getStaticDataObject().setAndroidData(new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .readValue("{\"keys\":{},\"SharingData\":{\"sharingForYourAttention\":\"For your attention\","
                        + "\"sharingPermittedPackages\":[]}}", AndroidStaticDataObject.class));
    }

    @After
    public void tearDown() {
        UserSessionData.getInstance().setLoggedIn(false);
        AppStatics.clear();
    }

    @Test
    public void sharingActivityShowsTheWizardRows() throws Exception {
        ArrayList<SharingWizardsData> rows = new ArrayList<>();
        rows.add(new SharingWizardsData("Amount", "1,250.00"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharingActivity.class)
                .putExtra(SharingActivity.SHARING_TOP_TITLE, "Transfer")
                .putExtra(SharingActivity.SHARING_INPUT_MODE, SharingActivity.SHARING_WIZARDS_INPUT)
                .putParcelableArrayListExtra(SharingActivity.SHARING_WIZARDS_DATA, rows);
        SharingActivity activity = Robolectric.buildActivity(SharingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OldScreens.shows(activity, "1,250.00"));
        assertTrue(OldScreens.shows(activity, "For your attention"));
    }

    /** The worlds screen, turned after it took its views from ViewUtils (which it then clears), still shows its topic. */
    @Test
    public void sharingActivityInWorldsModeShowsItsTopicAfterTurning() throws Exception {
        ViewUtils.sharingParentView = new TextView(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharingActivity.class)
                .putExtra(SharingActivity.SHARING_INPUT_MODE, SharingActivity.SHARING_WORLDS_INPUT)
                .putExtra(SharingActivity.SHARING_TOPIC_NAME, "Checking account");
        ActivityController<SharingActivity> controller = Robolectric.buildActivity(SharingActivity.class, intent).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OldScreens.shows(controller.get(), "Checking account"));
    }
}
