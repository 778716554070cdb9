package com.zenrivik.controllers.imageanalyze;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.content.Context;

import com.zenrivik.Common;
import com.zenrivik.intent.CaptureIntent;

import java.util.HashMap;

/**
 * The capture screen that CaptureIntent starts. The settings of the running session are held
 * statically, where the session's views and helpers read them; onCreate takes them from the
 * capture Intent.
 */
public class CameraManagerController extends Activity {

    /** On-screen hints, in the order of CameraTypes.HintIndicator. */
    public static String[] indicatorString = {
            "Move the check up",
            "Move the check down",
            "Move the check left",
            "Move the check right",
            "Hold",
            "Align the check",
            "Rotate left",
            "Rotate right",
            "Zoom in",
            "Zoom out",
            "Not enough light",
            "Blurry image",
            "Hold flat",
            "Move to the barcode",
            "Aspect ratio failed"
    };

    public static CaptureIntent.SessionType sessionType = CaptureIntent.SessionType.NORMAL;
    public static CaptureIntent.TISDocumentType imageType = CaptureIntent.TISDocumentType.PAYMENT;
    public static HashMap<String, String> dynamicStrings;
    public static Common.OCRType ocrType = Common.OCRType.OFF;
    public static boolean isDebug;
    public static boolean useCameraAPI2;
    public static boolean isBlurEnabled;
    public static boolean isDynamicCapture;
    public static boolean isStillMode;
    public static boolean countDownSound;
    public static boolean enableSoftCaptureAndImageAligment;
    public static float softCaptureThreshold;
    public static String deviceName = Build.MANUFACTURER + " " + Build.MODEL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readSessionSettings(getIntent());
    }

    static void readSessionSettings(Intent intent) {
        isDebug = intent.getBooleanExtra(CaptureIntent.INTENT_IS_DEBUG, false);
        useCameraAPI2 = intent.getBooleanExtra(CaptureIntent.USE_CAMERA_API2, false);
        isBlurEnabled = intent.getBooleanExtra(CaptureIntent.IS_BLUR_ENABLED, false);
        isDynamicCapture = intent.getBooleanExtra(CaptureIntent.ENABLE_DYNAMIC_CAPTURE, false);
        isStillMode = !intent.getBooleanExtra(CaptureIntent.ENABLE_VIDEO_MODE, false);
        countDownSound = intent.getBooleanExtra(CaptureIntent.ENABLE_COUNTDOWN_SOUND, false);
        enableSoftCaptureAndImageAligment = intent.getBooleanExtra(CaptureIntent.ENABLE_SOFT_CAPTURE, false);
        softCaptureThreshold = intent.getFloatExtra(CaptureIntent.TIS_SOFT_CAPTURE_THRESHOLD, 0f);
        String ocr = intent.getStringExtra(CaptureIntent.INTENT_OCR_TYPE);
        ocrType = ocr != null ? Common.OCRType.valueOf(ocr) : Common.OCRType.OFF;
    }

    /** The messages that a capture session sends to the app's screen (registered with CameraController). */
    public interface TISMobiFlowMessages {
        void onMobiFlowGeneralMessageReceived(CameraTypes.TISFlowGeneralMessages message, Object[] objects, Context context);

        void onMobiFlowErrorMessageReceived(CameraTypes.TISFlowErrorMessage message, Object[] objects, Context context);

        void onMobiFlowUIEventMessageReceived(CameraTypes.TISFlowUIMessages message, ViewGroup viewGroup);

        void onFailed();
    }
}
