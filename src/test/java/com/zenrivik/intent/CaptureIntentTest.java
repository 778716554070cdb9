package com.zenrivik.intent;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenrivik.Common;
import com.zenrivik.controllers.imageanalyze.CameraManagerController;
import com.zenrivik.data.TISLicenseParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CaptureIntentTest {

    /** Screens open under BankApp once the app is pointed at the bank server stand-in with its static data. */
    @org.junit.Before
    public void loadAppStatics() throws Exception {
        com.branotec.bl.features.common.AppStatics.load();
    }

    @org.junit.After
    public void clearAppStatics() {
        com.branotec.bl.features.common.AppStatics.clear();
    }

    /** The cheque scan asks the capture screen for a live MICR capture with the cheque settings. */
    @Test
    public void checkCaptureStartsTheCaptureScreenWithMicrSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CaptureIntent captureIntent = new CaptureIntent(activity);
        CaptureIntent.baseCaptureParams params = captureIntent.getCaptureParams(CaptureIntent.TISDocumentType.CHECK);
        params.softCaptureThreshold = 1.5f;
        params.license = new TISLicenseParameters("Bank", "key", "active");

        assertTrue(captureIntent.captureDocument(params));

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent intent = started.intent;
        assertEquals(CaptureIntent.MOBI_FLOW_REQUEST_CODE, started.requestCode);
        assertEquals(CameraManagerController.class.getName(), intent.getComponent().getClassName());
        assertEquals(15, intent.getIntExtra(CaptureIntent.INTENT_TXT_VALID_FROM, -1));
        assertEquals(50, intent.getIntExtra(CaptureIntent.INTENT_TXT_VALID_TO, -1));
        assertEquals(1, intent.getIntExtra(CaptureIntent.BINARIZATION_TYPE, -1));
        assertEquals(Common.OCRType.E_138B.name(), intent.getStringExtra(CaptureIntent.INTENT_OCR_TYPE));
        assertTrue(intent.getBooleanExtra(CaptureIntent.ENABLE_DYNAMIC_CAPTURE, false));
        assertEquals(1.0f, intent.getFloatExtra(CaptureIntent.TIS_SOFT_CAPTURE_THRESHOLD, 0f), 0f);
    }

    /** A passport capture asks for a height/width ratio range that a frame can fall in. */
    @Test
    public void passportCaptureSendsARatioRangeFromMinToMax() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CaptureIntent captureIntent = new CaptureIntent(activity);
        CaptureIntent.baseCaptureParams params = captureIntent.getCaptureParams(CaptureIntent.TISDocumentType.PASSPORT);
        params.license = new TISLicenseParameters("Bank", "key", "active");

        assertTrue(captureIntent.captureDocument(params));

        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(0.65f, intent.getFloatExtra(CaptureIntent.INTENT_MIN_RATIO_HEIGHT_WIDTH, 0f), 0f);
        assertEquals(0.80f, intent.getFloatExtra(CaptureIntent.INTENT_MAX_RATIO_HEIGHT_WIDTH, 0f), 0f);
    }

    @Test
    public void withoutLicenceNothingStarts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CaptureIntent captureIntent = new CaptureIntent(activity);

        assertFalse(captureIntent.captureDocument(captureIntent.getCaptureParams(CaptureIntent.TISDocumentType.CHECK)));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
