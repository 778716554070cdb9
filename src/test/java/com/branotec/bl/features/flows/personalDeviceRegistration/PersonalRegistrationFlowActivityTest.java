package com.branotec.bl.features.flows.personalDeviceRegistration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.data.UserDataManager;
import com.branotec.networkmanager.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The personal device registration flow (a BaseFlowActivity): its finish step opens and keeps the
 * registered user's first name, gender and default branch on the device, where the login screen reads
 * them back before the next login.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalRegistrationFlowActivityTest {

    /** Screens open under BankApp once the app is pointed at the bank server stand-in with its static data. */
    @org.junit.Before
    public void loadAppStatics() throws Exception {
        com.branotec.bl.features.common.AppStatics.load();
    }

    @org.junit.After
    public void clearAppStatics() {
        com.branotec.bl.features.common.AppStatics.clear();
    }

    private final String firstName = UserDataManager.INSTANCE.getPartyFirstName();
    private final boolean male = StaticDataManager.INSTANCE.isMale();
    private final String branch = SessionManager.getInstance().getBranchNumber();

    @After
    public void tearDown() {
        UserDataManager.INSTANCE.setPartyFirstName(firstName);
        StaticDataManager.INSTANCE.setMale(male);
        SessionManager.getInstance().setBranchNumber(branch);
    }

    @Test
    public void theFinishStepKeepsTheRegisteredUsersNameGenderAndBranch() throws Exception {
        UserDataManager.INSTANCE.setPartyFirstName("Dana");
        StaticDataManager.INSTANCE.setMale(false);
        SessionManager.getInstance().setBranchNumber("600");

        Activity activity = Robolectric.buildActivity(PersonalRegistrationFlowActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && !"Dana".equals(prefs.getString("PRIVATE_USER_NAME", "")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Dana", prefs.getString("PRIVATE_USER_NAME", ""));
        assertEquals(2, prefs.getInt("gender_prefs", 3));
        assertEquals("600", prefs.getString("USER_DEFUALT_BRANCH", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
