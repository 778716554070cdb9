package com.valvinia.commonbankappservices.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import com.branotec.bl.features.common.AppStatics;
import com.branotec.entities.transaction.enums.WorldTypeEnum;
import com.valvinia.commonbankappservices.OldBank;
import com.valvinia.commonbankappservices.current.CurrentWorld;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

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
        ViewPagerActivity activity = startHome();
        // dana01's account (bank.json) has cards, a deposit and a loan: their worlds follow the three every account has
        assertEquals(6, activity.mPagerAdapter.getCount());
        assertEquals(Integer.valueOf(2), activity.getWorldsLoader().getWorldsMap().get(WorldTypeEnum.CREDIT_CARD));
        assertTrue(activity.getWorldsLoader().getWorldsList().get(3).getFragment() instanceof CurrentWorld);
    }

    /**
     * The older home's carousel button opens the worlds' carousel on the world shown (at a phone's density: at a
     * low one an alert stands in for it), and the world chosen there, its result, moves the pager to that world.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void carouselMovesThePagerToTheChosenWorld() throws Exception {
        ViewPagerActivity home = startHome();
        WorldsLoader worlds = home.getWorldsLoader();
        int shown = home.getCurrentWorld();
        home.findViewById(R.id.btnCarouselLayout).performClick();
        OldBank.awaitMain(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CarusellActivity.class.getName(), started.intent.getComponent().getClassName());
        int currentIndex = started.intent.getIntExtra("current_index", -1);
        assertEquals(Integer.valueOf(shown), worlds.getWorldsMap().get(worlds.getWorldsList().get(currentIndex).getWorldType()));

        CarusellActivity carousel = Robolectric.buildActivity(CarusellActivity.class, started.intent).setup().get();
        assertTrue(((ViewGroup) carousel.findViewById(android.R.id.content)).getChildAt(0) instanceof GLSurfaceView);
        // the carousel answers the chosen world's position in the worlds' list
        int chosen = 0;
        while (worlds.getWorldsList().get(chosen).getWorldType() != WorldTypeEnum.CREDIT_CARD) chosen++;
        int cardsPage = worlds.getWorldsMap().get(WorldTypeEnum.CREDIT_CARD);
        assertNotEquals(shown, cardsPage);
        shadowOf(home).receiveResult(started.intent, chosen, null);
        assertEquals(cardsPage, home.getCurrentWorld());
    }

    /**
     * A notification that names the deals world, as its row moves there, leaves the pager where it is on an account
     * that has no deals world (dana01's).
     */
    @Test
    public void movingToTheDealsWorldOfAnAccountWithoutOneStays() throws Exception {
        ViewPagerActivity home = startHome();
        WorldsLoader worlds = home.getWorldsLoader();
        int shown = home.getCurrentWorld();
        worlds.moveToDealsWorld(worlds.getWorldsMap().get(WorldTypeEnum.ISKOT_LAKOACH), worlds.getCurrentWorld());
        assertEquals(shown, home.getCurrentWorld());
    }

    private static ViewPagerActivity startHome() throws Exception {
        OldBank.logInShared();
        stubserver.OldProxyWorldsEndpoints.register(stubserver.BankServer.shared());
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
        return activity;
    }
}
