package com.branotec.bl.features.flows.digitalWallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.googlePay.GooglePayIntroActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The digital wallet lobby (opened by its action type): its Google Pay card opens the Google Pay intro. */
@RunWith(RobolectricTestRunner.class)
public class DigitalWalletLobbyActivityTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void googlePayCardOpensTheGooglePayIntro() {
        ActivityController<DigitalWalletLobbyActivity> controller =
                Robolectric.buildActivity(DigitalWalletLobbyActivity.class).setup();
        controller.get().findViewById(R.id.DigitalWalletGooglePayCard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GooglePayIntroActivity.class.getName(), started.getComponent().getClassName());
        controller.destroy();
    }
}
