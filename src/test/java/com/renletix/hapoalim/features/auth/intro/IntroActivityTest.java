package com.renletix.hapoalim.features.auth.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.branotec.bl.features.common.AppStatics;
import com.renletix.hapoalim.features.auth.login.view.LoginIntroActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The start chain after the splash screen: the intro opens, and ending it opens the login screen,
 * which comes up with its user name and password fields.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void endingTheIntroOpensTheLoginScreen() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        intro.startLoginActivity();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(intro).getNextStartedActivity();
        assertNotNull("the intro opened nothing", next);
        assertEquals(LoginIntroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());

        LoginIntroActivity login = Robolectric.buildActivity(LoginIntroActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(login.findViewById(com.renletix.hapoalim.R.id.login_user_name_view));
        assertNotNull(login.findViewById(com.renletix.hapoalim.R.id.login_password_view));
        assertTrue(!login.isFinishing());
    }
}
