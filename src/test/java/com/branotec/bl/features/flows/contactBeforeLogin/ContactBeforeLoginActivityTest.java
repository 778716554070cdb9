package com.branotec.bl.features.flows.contactBeforeLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.generalFaqDialog.GeneralFaqDialog;
import com.dravevex.LoansServer;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The contact screen before login: contacting the bank through Facebook asks first, and on approval
 * opens the bank's page from the static data the bank (stand-in) serves, the web page when no app takes
 * the app link. With the bank's "ATM near you" switch on and the device's location known, the screen shows the
 * nearest ATM, which the bank (stand-in) finds from bank.json's branch locations by distance from that location.
 * The login screen's Contact link starts this screen (LoginIntroActivityTest); the tests here open it directly. Google Play services'
 * fused location provider, which the screen asks for the last location, is not on the JVM: its stand-in
 * (ShadowFusedLocationProviderClient) answers with the device's last known location from the LocationManager.
 * The screen's own branch details show only on a device with a stored QuaterenID, which is not set up here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ContactBeforeLoginActivityTest.ShadowFusedLocationProviderClient.class,
        instrumentedPackages = "com.google.android.gms.location")
public class ContactBeforeLoginActivityTest {

    /** The fused location provider as the device has it: the last location the GPS provider knows. */
    @Implements(FusedLocationProviderClient.class)
    public static class ShadowFusedLocationProviderClient {
        @Implementation
        protected Task<Location> getLastLocation() {
            LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            return Tasks.forResult(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }
    }

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void contactingThroughFacebookOpensTheBanksPage() throws Exception {
        ActivityController<ContactBeforeLoginActivity> controller =
                Robolectric.buildActivity(ContactBeforeLoginActivity.class).setup();
        ContactBeforeLoginActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // A touch on the middle of a row's text reaches its action: Questions and answers opens the answers.
        LoansServer.touch(activity.findViewById(R.id.contact_before_login_questions_and_answers_title));
        assertTrue(ShadowDialog.getLatestDialog() instanceof GeneralFaqDialog);
        ShadowDialog.getLatestDialog().dismiss();
        LoansServer.touch(activity.findViewById(R.id.contact_before_login_contact_through_facebook_title));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.error_left_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(StaticDataManager.INSTANCE.getMutualStaticData().getURLs().getFbLinkAlt(), opened.getDataString());
        assertEquals("https://www.facebook.com/100000000000001", opened.getDataString());
        controller.destroy();
    }

    @Test
    public void theNearestAtmToTheDeviceIsShown() throws Exception {
        StaticDataManager.INSTANCE.getAndroidKeys().setAtmNearYouEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager location = shadowOf(manager);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Rabin Square, Tel Aviv: 130 m from branch 620, which has no ATM, 690 m from 610's ATM, 3.6 km from 600's.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.0809);
        here.setLongitude(34.7806);
        here.setTime(System.currentTimeMillis());
        location.simulateLocation(here);

        ActivityController<ContactBeforeLoginActivity> controller =
                Robolectric.buildActivity(ContactBeforeLoginActivity.class).setup();
        TextView atm = controller.get().findViewById(R.id.contact_before_login_closest_atm_text);
        // Only the bank's answer fills in the ATM's address.
        for (int i = 0; i < 60_000 / 20 && !atm.getText().toString().contains("Dizengoff"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(controller.get().getString(R.string.contact_before_login_nearby_atm_address, "Dizengoff", "50", "Tel Aviv"),
                atm.getText().toString());
        controller.destroy();
    }
}
