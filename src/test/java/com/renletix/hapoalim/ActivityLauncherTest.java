package com.renletix.hapoalim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.commonbankappservices.settings.SettingsActivity;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.TimeoutReceiver;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.utils.MappingEnum;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The older layer's launcher, opened by a deep link after login, opens the linked screen and closes. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.login();
        UserSessionData.getInstance().setAfterLogin(true);
        // The session timeout's alarm, as Timeout.init sets it at login.
        Context app = RuntimeEnvironment.getApplication();
        set("alarmManager", app.getSystemService(Context.ALARM_SERVICE));
        set("pendingIntent", PendingIntent.getBroadcast(app, 0, new Intent(app, TimeoutReceiver.class), PendingIntent.FLAG_IMMUTABLE));
    }

    private static void set(String field, Object value) throws Exception {
        Field f = Timeout.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(Timeout.getInstance(), value);
    }

    @After
    public void tearDown() {
        UserSessionData.getInstance().setAfterLogin(false);
        UserSessionData.getInstance().setLoggedIn(false);
        AppStatics.clear();
    }

    /** The link's screen opens over the screen the user is on (the last one resumed), for a result under its page id. */
    @Test
    public void aDeepLinkAfterLoginOpensItsScreen() {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        Intent link = new Intent(RuntimeEnvironment.getApplication(), ActivityLauncher.class)
                .setData(Uri.parse("bankapp://open?activityType=14"));
        ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class, link).setup().get();
        ShadowActivity.IntentForResult next = shadowOf(current).getNextStartedActivityForResult();
        assertNotNull("nothing opened", next);
        assertEquals(SettingsActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(MappingEnum.SETTINGS.getPageId(), next.requestCode);
        assertTrue(launcher.isFinishing());
    }
}
