package com.valvinia.commonbankappservices.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.branotec.bl.features.common.AppStatics;
import com.branotec.entities.transaction.enums.WorldTypeEnum;
import com.valvinia.commonbankappservices.OldBank;
import com.valvinia.commonbankappservices.current.CurrentWorld;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.commonbankappservices.drawerMenus.NavigationDrawerProfileFragment;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.KillNotificationService;
import com.valvinia.mobile.ui.OldScreens;
import com.valvinia.mobile.utils.BitmapUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The profile picture's delete screen removes the saved picture that the drawer's profile hands it and answers the
 * deleted result.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesScreensTest {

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
    public void deleteProfileImgActivityDeletesThePicture() throws Exception {
        File dir = Files.createTempDirectory("profile").toFile();
        File picture = new File(dir, "dana01.png");
        assertTrue(picture.createNewFile());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeleteProfileImgActivity.class)
                .putExtra(BitmapUtils.FLODER_PATH, dir.getPath()).putExtra(BitmapUtils.FILE_NAME, "dana01");
        DeleteProfileImgActivity activity = Robolectric.buildActivity(DeleteProfileImgActivity.class, intent).setup().get();
        assertFalse(picture.exists());
        assertFalse(dir.exists());
        assertEquals(NavigationDrawerProfileFragment.DELETE_PICTURE_RESULT, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /**
     * The older layer's main screen (on the old AppCompat) opens as the login opens it and builds its world pages
     * through WorldsLoader.
     */
    @Test
    public void viewPagerActivityLoadsTheWorlds() throws Exception {
        OldBank.logInShared();
        stubserver.O6gEndpoints.register(stubserver.BankServer.shared());
        // as the older launcher (ActivityLauncher) names the app
        UserSessionData.getInstance().setAppId(RuntimeEnvironment.getApplication().getString(com.renletix.hapoalim.R.string.appId));
        // the system hands the screen the binder of the notification service it binds
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), KillNotificationService.class),
                Robolectric.setupService(KillNotificationService.class).onBind(null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class)
                .putExtra("isFromLoginBankApp", true);
        ViewPagerActivity activity = OldScreens.startShowing(ViewPagerActivity.class, intent);
        OldBank.awaitMain(() -> activity.mPagerAdapter != null);
        // dana01's account (bank.json) has cards, a deposit and a loan: their worlds follow the three every account has
        assertEquals(6, activity.mPagerAdapter.getCount());
        assertEquals(Integer.valueOf(2), activity.getWorldsLoader().getWorldsMap().get(WorldTypeEnum.CREDIT_CARD));
        assertTrue(activity.getWorldsLoader().getWorldsList().get(3).getFragment() instanceof CurrentWorld);
    }
}
