package com.branotec.bl.features.flows.bit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.branotec.bl.R;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.digitalWallet.DigitalWalletLobbyActivity;
import com.branotec.bl.helpers.ActionTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The Bit intro, opened from the digital wallet lobby as its action starts it: it shows the bank's intro
 * texts, and with Bit not installed its button opens Bit's store page, leaving the intro open.
 */
@RunWith(RobolectricTestRunner.class)
public class BitIntroActivityTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void bitEntryOpensTheIntroWhoseButtonGoesToBit() {
        Intent lobbyIntent = ActionTypeEnum.Companion.getIntentById(ActionTypeEnum.DIGITAL_WALLET.getId(), RuntimeEnvironment.getApplication());
        ActivityController<DigitalWalletLobbyActivity> lobby =
                Robolectric.buildActivity(DigitalWalletLobbyActivity.class, lobbyIntent).setup();
        assertEquals("Pay and transfer money with Bit",
                ((TextView) lobby.get().findViewById(R.id.DigitalWallet_TV_bit)).getText().toString());
        lobby.get().findViewById(R.id.DigitalWalletBitCard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(lobby.get()).getNextStartedActivity();
        assertEquals(BitIntroActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<BitIntroActivity> intro = Robolectric.buildActivity(BitIntroActivity.class, started).setup();
        BitIntroActivity activity = intro.get();
        assertEquals("Bit", text(activity, R.id.BitIntroActivity_TV_title));
        assertEquals("Pay and transfer money to friends from your phone", text(activity, R.id.BitIntroActivity_TV_subtitle));
        assertEquals("Transfer money to anyone with a phone number", text(activity, R.id.BitIntroActivity_TV_terms_bullet1));
        assertEquals("Open the Bit app and add your card", text(activity, R.id.BitIntroActivity_TV_explanation));
        assertEquals("To the Bit app", text(activity, R.id.BitIntroActivity_BTN_to_bit_app));

        activity.findViewById(R.id.BitIntroActivity_BTN_to_bit_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toBit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, toBit.getAction());
        assertEquals("market://details?id=com.valvinia.payments.paymentsapp", toBit.getDataString());
        assertFalse(activity.isFinishing());
        intro.destroy();
        lobby.destroy();
    }

    private static String text(BitIntroActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
