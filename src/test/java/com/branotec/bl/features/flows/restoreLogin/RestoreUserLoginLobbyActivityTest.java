package com.branotec.bl.features.flows.restoreLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.restoreUserName.RestoreUserNameFlowActivity;
import com.branotec.utils.widgets.view.BottomBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The login recovery lobby: choosing "forgot my user name" and going on starts the user-name recovery
 * flow, for a result.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreUserLoginLobbyActivityTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void choosingTheUserNameStartsItsRecoveryFlow() throws Exception {
        RestoreUserLoginLobbyActivity activity = Robolectric.buildActivity(RestoreUserLoginLobbyActivity.class).setup().get();
        activity.findViewById(R.id.restore_login_lobby_cover_username).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BottomBarView bar = activity.findViewById(R.id.restore_login_lobby_bottom_view);
        bar.getMLeftClicked().invoke(null);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        Intent intent = started.intent;
        assertEquals(RestoreUserNameFlowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(8, started.requestCode);
    }
}
