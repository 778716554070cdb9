package fenvotor.ocr.cheque;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import fenvotor.control.cheque.SNChequeFrontScanResult;
import fenvotor.ocr.common.ShadowOCRManager;

/**
 * A front-side cheque session on a device without the cheque engine (the stand-in of
 * libScanovateImagingCheque2): the licence is refused at start and the camera frames give "no
 * cheque found", never a made-up reading.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowOCRManager.class, ShadowSNChequeOCRManager.class})
public class SNChequeOCRManagerTest {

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
    public void frontSessionWithoutTheEngineReportsChequeNotFound() throws Exception {
        Camera.CameraInfo backCamera = new Camera.CameraInfo();
        backCamera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, backCamera);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);

        SNChequeOCRManager manager = new SNChequeOCRManager();
        Recorder listener = new Recorder();
        manager.setScanListener(listener);

        assertFalse("no engine, so its licence is not loaded", manager.init(new FrameLayout(activity), activity));
        manager.startScanChequeFront();
        // The device lies flat, screen up.
        manager.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(1).setValues(new float[]{0f, 0f, 9.81f}).build());
        Camera camera = Camera.open();
        byte[] frame = new byte[manager.cameraSize.width * manager.cameraSize.height * 3 / 2];
        long deadline = System.currentTimeMillis() + 60_000;
        while (listener.errors.isEmpty() && System.currentTimeMillis() < deadline) {
            manager.onPreviewFrame(frame, camera);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(listener.angleGood);
        assertEquals(1, listener.errors.size());
        assertEquals(SNChequeOCRManager.SNChequeScanError.CHEQUE_SCAN_ERROR_CHEQUE_NOT_FOUND, listener.errors.get(0));
        assertTrue(listener.frontResults.isEmpty());
        manager.cancelScan();
        manager.free();
    }

    @Test
    public void freeDuringAScanStopsTheAccelerometer() throws Exception {
        Camera.CameraInfo backCamera = new Camera.CameraInfo();
        backCamera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, backCamera);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        SNChequeOCRManager manager = new SNChequeOCRManager();
        manager.setScanListener(new Recorder());
        manager.init(new FrameLayout(activity), activity);
        manager.startScanChequeFront();
        assertTrue(shadowOf(sensors).hasListener(manager));

        manager.free();

        assertFalse(shadowOf(sensors).hasListener(manager));
    }

    private static class Recorder implements SNChequeOCRListener {
        final List<SNChequeOCRManager.SNChequeScanError> errors = new ArrayList<>();
        final List<SNChequeFrontScanResult> frontResults = new ArrayList<>();
        boolean angleGood;

        @Override
        public void chequeScanFrontSucceededWithData(SNChequeFrontScanResult result) {
            frontResults.add(result);
        }

        @Override
        public void chequeScanBackSucceededWithCroppedChequeImage(Bitmap croppedChequeImage, Bitmap inputImage) {
        }

        @Override
        public void chequeScanCanceled() {
        }

        @Override
        public void chequeScanOCRFailedWithData(SNChequeFrontScanResult result) {
            frontResults.add(result);
        }

        @Override
        public void chequeScanShouldDisplayFrame(boolean shouldDisplayFrame) {
        }

        @Override
        public void chequeScanOCRError(SNChequeOCRManager.SNChequeScanError error) {
            errors.add(error);
        }

        @Override
        public void chequeScanIsAngleGoodForAcceleration(boolean isAngleGood, float[] accelerationData) {
            angleGood = isAngleGood;
        }
    }
}
