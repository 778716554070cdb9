package fenvotor.control.models;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

import fenvotor.control.activities.SNChequeScanActivity;
import fenvotor.control.cheque.SNCancellationRationale;
import fenvotor.control.cheque.SNChequeFrontScanResult;
import fenvotor.control.cheque.SNChequeScanCallback;
import fenvotor.ocr.cheque.ShadowSNChequeOCRManager;
import fenvotor.ocr.common.ShadowOCRManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", shadows = {ShadowOCRManager.class, ShadowSNChequeOCRManager.class})
public class SNChequeSessionTest {

    /** Screens open under BankApp once the app is pointed at the bank server stand-in with its static data. */
    @org.junit.Before
    public void loadAppStatics() throws Exception {
        com.branotec.bl.features.common.AppStatics.load();
    }

    @org.junit.After
    public void clearAppStatics() {
        com.branotec.bl.features.common.AppStatics.clear();
    }
    @Test
    public void aSessionWithoutTheEngineLicenceStartsTheScanScreenAndIsCancelled() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(0, back);
        final List<SNCancellationRationale> cancels = new ArrayList<>();
        Activity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        new SNCheque.OCR(host, SNChequeSessionType.FRONT_AND_BACK_WITHOUT_MANUAL_ENTRY).start(new SNChequeScanCallback() {
            public void onSuccessFrontSide(SNChequeScanActivity a, SNChequeFrontScanResult r, boolean c) {}
            public void onSuccessBackSide(SNChequeScanActivity a, Bitmap b, Bitmap s) {}
            public void onFailure(SNChequeScanActivity a, SNChequeFrontScanResult r, boolean c) {}
            public void onCancel(SNChequeScanActivity a, SNCancellationRationale why) { cancels.add(why); }
        });
        Intent started = shadowOf(host).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<SNChequeScanActivity> c = Robolectric.buildActivity(SNChequeScanActivity.class, started);
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        c.setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SNCancellationRationale.INVALID_LICENSE, cancels.get(0));
    }
}
