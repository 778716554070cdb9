package com.valvinia.commonbankappservices.drawerMenus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.commonbankappservices.dravevex.lobby.DraveVexLobbyActivity;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.TimeoutReceiver;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.utils.MappingEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * A drawer item pressed after login opens its screen through MenuDrawerUtils: the business instant loan opens the
 * business express-loan lobby, for a result under its page id.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuDrawerUtilsTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.load();
        UserSessionData.getInstance().setAfterLogin(true);
        // The session timeout's alarm, as Timeout.init sets it at login (init's own PendingIntent lacks the
        // mutability flag that API 31+ requires).
        Context app = RuntimeEnvironment.getApplication();
        set("alarmManager", app.getSystemService(Context.ALARM_SERVICE));
        set("pendingIntent", PendingIntent.getBroadcast(app, 0, new Intent(app, TimeoutReceiver.class),
                PendingIntent.FLAG_IMMUTABLE));
    }

    private static void set(String field, Object value) throws Exception {
        Field f = Timeout.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(Timeout.getInstance(), value);
    }

    @After
    public void tearDown() {
        UserSessionData.getInstance().setAfterLogin(false);
        AppStatics.clear();
    }

    @Test
    public void businessInstantLoanOpensTheLoanLobby() {
        Activity drawer = Robolectric.buildActivity(Activity.class).setup().get();
        MenuDrawerUtils.handleOnClickItem(drawer, MappingEnum.BUSINESS_INSTANCE_LOAN_ACTIVITY, "loan",
                null, null, null, null, null);
        ShadowActivity.IntentForResult started = shadowOf(drawer).getNextStartedActivityForResult();
        assertNotNull("no screen opened", started);
        assertEquals(DraveVexLobbyActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(MappingEnum.BUSINESS_INSTANCE_LOAN_ACTIVITY.getPageId(), started.requestCode);
    }
}
