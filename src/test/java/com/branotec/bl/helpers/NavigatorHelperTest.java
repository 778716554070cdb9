package com.branotec.bl.helpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.branotec.bl.features.common.AppStatics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * NavigatorHelper starts the screen that an action names in ActionTypeEnum (an in-app flow, here the
 * change-password screen of the side menu's security section).
 */
@RunWith(RobolectricTestRunner.class)
public class NavigatorHelperTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void startsTheScreenTheActionNames() {
        Application app = RuntimeEnvironment.getApplication();
        new NavigatorHelper().startAction(app, false, ActionTypeEnum.CHANGE_PASSWORD, null, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.branotec.bl.features.settings.changePassword.ChangePasswordActivity",
                started.getComponent().getClassName());
    }
}
