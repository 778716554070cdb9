/*
 * Runs one camera session for document capture: opening and configuring the legacy Camera,
 * starting and stopping preview, requesting preview frames, autofocus and stills, and judging from
 * a found rectangle whether the document is in place and which hint to show. A single instance is
 * created by init, which also rebuilds the shared capture settings from the soft-capture flags on
 * every call. A camera must be opened through openCamera or openDriver before startPreview and
 * requestPreviewFrame, whose one-shot callback hands frames on. The caller then passes found
 * rectangles to isCheckInPlace, which in dynamic mode keeps a run of matching frames in
 * matchRectsCounter and rectTocompare. requestCaptureStillImage autofocuses, waits and takes a
 * still whose PictureCallbackImpl posts the image path to a handler, and startStillsFlow does the
 * same for an OpenCV frame; with CameraManagerController.useCameraAPI2 set, preview and capture go
 * to CameraController's camera2 instance instead.
 */
package com.zenrivik.controllers.imageanalyze;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;

import com.zenrivik.Common;
import com.zenrivik.camera.CameraConfigurationManagerNew;
import com.zenrivik.camera.OpenCamera;
import com.zenrivik.camera.OpenCameraInterface;
import com.zenrivik.data.SessionResultParams;
import com.zenrivik.intent.CaptureIntent;
import com.zenrivik.micr.MobiCHECKOCR;
import com.zenrivik.util.FileUtils;
import com.zenrivik.util.Logger;
import com.zenrivik.util.StringUtils;

import java.io.IOException;

import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;

public final class CameraSessionManager {
    private static final String TAG = Logger.makeLogTag("CameraSessionManager");

    /**
     * Set only by init when it is null and cleared by clearCameraSessionManager, so getInstance
     * returns null before init or after a clear.
     */
    private static CameraSessionManager instance;
    /**
     * Both settings objects are rebuilt on every init call, even when the instance already exists,
     * and are read by isCheckInPlace.
     */
    private static TISDynamicCaptureSettings dynamicCaptureSettings;
    private static TISStaticCaptureSettings staticCaptureSettings;
    /**
     * Built lazily by getVideoRect and reset to null by closeCamera, so the next call picks up the
     * video resolution current at that time.
     */
    private Rect videoRect;
    /**
     * Count of consecutive frames whose scaled rectangle matched rectTocompare in the dynamic path
     * of isCheckInPlace; cleared on any mismatch, on a rect that fails the screen-size test, and
     * by resetRectComapreCounter.
     */
    private int matchRectsCounter = 0;
    /**
     * Cleared in the autofocus callback before each still and read by isCheckInPlace; it is public
     * and static, so code outside this class can also set it.
     */
    public static boolean hasFocus = false;
    private int maxBoundaryY;
    private int maxBoundaryX;
    private int minBoundaryX;

    /**
     * Shown code sets PREVIEW in startPreview and requestPreviewFrame and CAPTURING_IMAGE in
     * takePicture; the other states reach the field only through setState.
     */
    public enum State {
        NONE,
        PREVIEW,
        CAPTURING_IMAGE,
        SUCCESS,
        DONE
    }

    private State state = State.NONE;

    /**
     * Computed in openCamera as preview width × height × bits per pixel of the preview format and
     * handed to the preview callback in requestPreviewFrame.
     */
    private int bufferSize;

    /**
     * Dynamic-capture tolerances, each interpolated linearly between a base and a max constant by
     * a threshold t that init passes as the soft-capture threshold or 0.
     */
    private static class TISDynamicCaptureSettings {
        private static final int NUM_OF_IDENTICAL_RECTANGLES = 3;
        private static final int MAX_NUM_OF_IDENTICAL_RECTANGLES = 5;
        private static final float HEIGHT_DISTANCE_THRESHOLD = 0.4f;
        private static final float MAX_HEIGHT_DISTANCE_THRESHOLD = 0.7f;
        private static final float CURRENT_PREV_COMPARISON_THRESHOLD = 0.6f;
        private static final float MAX_CURRENT_PREV_COMPARISON_THRESHOLD = 1.0f;

        int numberOfIdenticalRectsToCompareBeforeCapture;
        float heightDistanceThreshold;
        float currentToPrevRectangleComparisonThreshold;

        TISDynamicCaptureSettings(float threshold) {
            // This is round(2t) + 3: t = 0 gives 3, t = 0.5 gives round(1.0) + 3 = 4, and t = 1
            // gives 5. The two float tolerances follow the same pattern, so t = 0.5 gives 0.55 and
            // 0.8.
            numberOfIdenticalRectsToCompareBeforeCapture = Math.round((MAX_NUM_OF_IDENTICAL_RECTANGLES - NUM_OF_IDENTICAL_RECTANGLES) * threshold) + NUM_OF_IDENTICAL_RECTANGLES;
            heightDistanceThreshold = HEIGHT_DISTANCE_THRESHOLD + (MAX_HEIGHT_DISTANCE_THRESHOLD - HEIGHT_DISTANCE_THRESHOLD) * threshold;
            currentToPrevRectangleComparisonThreshold = CURRENT_PREV_COMPARISON_THRESHOLD + (MAX_CURRENT_PREV_COMPARISON_THRESHOLD - CURRENT_PREV_COMPARISON_THRESHOLD) * threshold;
        }
    }

    /**
     * Static-capture tolerances, expressed as fractions of the validation rect's center values and
     * sizes. The portrait branch scales with the threshold; the landscape branch uses fixed
     * constants.
     */
    private static class TISStaticCaptureSettings {

        public static final float X_DISTANCE_FROM_CENTER_SCREEN = 0.045f;
        private static final float Y_DISTANCE_FROM_CENTER_SCREEN = 0.045f;

        public static final float X_DISTANCE_FROM_CENTER_SCREEN_PORTRAIT = 0.2f;
        public static final float Y_DISTANCE_FROM_CENTER_SCREEN_PORTRAIT = 0.3f;

        public static final float MOVE_LEFT_AND_RIGHT_PORTRAIT = 0.17f;
        public static final float MOVE_BOTTOM_AND_TOP_PORTRAIT = 0.07f;
        public static final float ZOOM_IN_AND_OUT_PORTRAIT = 0.3f; // same both zoom in and out


        public static final float MOVE_LEFT_AND_RIGHT = 0.035f;
        public static final float ZOOM_IN_AND_OUT = 0.07f; // same both zoom in and out
        public static final float MOVE_BOTTOM_AND_TOP = 0.07f;

        public static final float THRESHOLD_RATIO_X_DISTANCE_FROM_CENTER_SCREEN_PORTRAIT = 0.3f;
        public static final float THRESHOLD_RATIO_Y_DISTANCE_FROM_CENTER_SCREEN_PORTRAIT = 0.3f;

        public static final float THRESHOLD_RATIO_MOVE_LEFT_AND_RIGHT_PORTRAIT = 0.3f;
        public static final float THRESHOLD_RATIO_MOVE_BOTTOM_AND_TOP_PORTRAIT = 0.3f;
        public static final float MAX_ZOOM_IN_AND_OUT_PORTRAIT = 0.3f;

        float yDistanceFromCenterScreen;
        float xDistanceFromCenterScreen;
        float moveRight;
        float moveLeft;
        float moveBottom;
        float moveTop;
        float zoomOut;
        float zoomIn;

        TISStaticCaptureSettings(boolean isPortraitOrSoftCapture, float threshold) {
            if (isPortraitOrSoftCapture) {
                // Portrait values grow linearly with threshold: y is 0.3 + 0.09t (0.39 at t = 1),
                // x is 0.2 + 0.06t, moveRight/Left is 0.17 + 0.051t, moveTop/Bottom is 0.07 +
                // 0.021t, and zoomOut and zoomIn are 0.3 + 0.09t.
                yDistanceFromCenterScreen = Y_DISTANCE_FROM_CENTER_SCREEN_PORTRAIT + THRESHOLD_RATIO_Y_DISTANCE_FROM_CENTER_SCREEN_PORTRAIT * threshold * Y_DISTANCE_FROM_CENTER_SCREEN_PORTRAIT;
                xDistanceFromCenterScreen = X_DISTANCE_FROM_CENTER_SCREEN_PORTRAIT + X_DISTANCE_FROM_CENTER_SCREEN_PORTRAIT * threshold * THRESHOLD_RATIO_X_DISTANCE_FROM_CENTER_SCREEN_PORTRAIT;
                moveRight = MOVE_LEFT_AND_RIGHT_PORTRAIT + threshold * MOVE_LEFT_AND_RIGHT_PORTRAIT * THRESHOLD_RATIO_MOVE_LEFT_AND_RIGHT_PORTRAIT;
                moveLeft = moveRight;
                moveBottom = MOVE_BOTTOM_AND_TOP_PORTRAIT + threshold * MOVE_BOTTOM_AND_TOP_PORTRAIT * THRESHOLD_RATIO_MOVE_BOTTOM_AND_TOP_PORTRAIT;
                moveTop = moveBottom;
                zoomOut = ZOOM_IN_AND_OUT_PORTRAIT + MAX_ZOOM_IN_AND_OUT_PORTRAIT * threshold * ZOOM_IN_AND_OUT_PORTRAIT;
                // Zoom in uses the same tolerance as zoom out.
                zoomIn = zoomOut;
            } else {
                // Landscape tolerances ignore the threshold: 4.5% around the centers, 3.5% for
                // left and right, 7% for top and bottom, and 7% for zoom.
                yDistanceFromCenterScreen = Y_DISTANCE_FROM_CENTER_SCREEN;
                xDistanceFromCenterScreen = X_DISTANCE_FROM_CENTER_SCREEN;
                moveRight = MOVE_LEFT_AND_RIGHT;
                moveLeft = MOVE_LEFT_AND_RIGHT;
                zoomOut = ZOOM_IN_AND_OUT;
                zoomIn = ZOOM_IN_AND_OUT;
                moveTop = MOVE_BOTTOM_AND_TOP;
                moveBottom = MOVE_BOTTOM_AND_TOP;
            }
        }
    }

    private int minBoundaryY;
    /**
     * Passed unchanged to OpenCameraInterface.open in openDriver.
     */
    private int requestedCameraId = -1;

    private boolean isDebug = CameraManagerController.isDebug;

    private final CameraConfigurationManagerNew configManagerNew;
    public CameraConfigurationManager configManager;
    private OpenCamera cameraInstance;
    private Camera camera;
    private final Context context;
    /**
     * Shared by openCamera, openCamera2Api and openDriver; openDriver initializes configManagerNew
     * only while this is still false.
     */
    private boolean initialized;
    /**
     * True between a legacy camera.startPreview and stopPreview. startPreview skips the legacy
     * start while it is true, and requestPreviewFrame registers callbacks only while it is true.
     */
    private boolean previewing;
    public final PreviewCallback previewCallback;
    boolean takingPicture = false;

    private final PeriodicAutoFocusCallback periodicAutoFocusCallback;
    private final ErrorCallback errorCallback;

    /**
     * Holds the validation rect and its boundaries; setCheckBoundariesRect updates it in place
     * rather than replacing the object.
     */
    private CheckBoundaries validCheckBoundariesRect;
    /**
     * Last accepted scaled rectangle in dynamic mode. It starts null, is first set from a
     * non-matching frame, and is then overwritten field by field on each match.
     */
    public Rect rectTocompare;

    /**
     * Exclusive bounds for the found rect's height/width ratio in the static path, taken from
     * init's ratio arguments when the instance is first created.
     */
    private float minimumRatioHeightWidth;
    private float maxRatioHeightWidth;

    /**
     * Outcome of an in-place test: a hint to show and whether capture may proceed. A fresh
     * instance has a null hint and isInPlace false.
     */
    public static class CheckInPLaceResult {
        CameraTypes.HintIndicator hintIndicator;
        boolean isInPlace;
    }

    /**
     * Initializes CameraSessionManager.
     */
    public static void init(Activity activity, CheckBoundaries validationRect, final float ratioThreshold, float maxRatioThreshold) {
        // Only the first call constructs the instance, so later calls keep the first activity,
        // boundaries and ratio limits while still rebuilding both settings objects. The portrait
        // static settings are chosen when soft capture is enabled or the session is PORTRAIT, and
        // the threshold is nonzero only with soft capture.
        if (instance == null) {
            instance = new CameraSessionManager(activity, validationRect, ratioThreshold, maxRatioThreshold);
        }

        float threshold = CameraManagerController.enableSoftCaptureAndImageAligment ? CameraManagerController.softCaptureThreshold : 0.0f;
        dynamicCaptureSettings = new TISDynamicCaptureSettings(threshold);

        staticCaptureSettings = new TISStaticCaptureSettings((CameraManagerController.enableSoftCaptureAndImageAligment ||
                (CameraManagerController.sessionType == CaptureIntent.SessionType.PORTRAIT)), threshold);
    }

    /**
     * Returns CameraSessionManager instance.
     *
     * @return CameraSessionManager instance
     */
    public static CameraSessionManager getInstance() {
        return instance;
    }

    /**
     * Clears CameraSessionManager instance.
     */
    public static void clearCameraSessionManager() {
        // Only the reference is dropped here; the camera itself is released by closeCamera.
        instance = null;
    }

    /**
     * configManager is built before previewCallback because the callback receives it.
     * configManagerNew is a separate configuration object that only openDriver uses.
     */
    private CameraSessionManager(Activity context, CheckBoundaries boundariesRect, final float ratioThreshold, float maxRatioThreshold) {
        this.context = context;
        this.configManager = new CameraConfigurationManager(context);
        this.validCheckBoundariesRect = boundariesRect;
        this.previewCallback = new PreviewCallback(configManager);
        this.periodicAutoFocusCallback = new PeriodicAutoFocusCallback();
        this.errorCallback = new ErrorCallback();
        minimumRatioHeightWidth = ratioThreshold;
        maxRatioHeightWidth = maxRatioThreshold;
        this.configManagerNew = new CameraConfigurationManagerNew(context);
    }

    /**
     * Clamps the validation boundaries to the screen: x to [0, screen width] and y to [0, screen
     * height]. For example, a max X of 1300 on a 1280-wide screen becomes 1280, and a min Y of -20
     * becomes 0.
     */
    private void initMinMaxBounderies() {
        minBoundaryX = Math.max(0, validCheckBoundariesRect.getMinBoundaryX(true));
        maxBoundaryX = Math.min(getScreenResolution().x, validCheckBoundariesRect.getMaxBoundaryX(true));

        minBoundaryY = Math.max(0, validCheckBoundariesRect.getMinBoundaryY(true));
        maxBoundaryY = Math.min(getScreenResolution().y, validCheckBoundariesRect.getMaxBoundaryY(true));
    }

    private boolean compareRects(Rect frameRect, Rect desiredRect, float threshold) {
        boolean isRectBigEnoughToCompare = false;
        // A null desired rect returns false, so a dynamic comparison against an unset
        // rectTocompare never counts as a match.
        if (desiredRect != null) {
            // For portrait sessions or full-page documents, a landscape desired rect is transposed
            // in place, so the caller's rect (the screen rect or rectTocompare) stays portrait
            // afterwards.
            if ((CameraManagerController.sessionType == CaptureIntent.SessionType.PORTRAIT || CameraManagerController.imageType == CaptureIntent.TISDocumentType.FULL_PAGE) && desiredRect.width > desiredRect.height) {
                int cachedWidth = desiredRect.width;
                desiredRect.width = desiredRect.height;
                desiredRect.height = cachedWidth;
            }
            // The frame's size and origin are scaled up by 1 + threshold before they are compared.
            float minSigWidth = frameRect.width * (1.0f + threshold);
            float minSigHeight = frameRect.height * (1.0f + threshold);
            float minSigX = frameRect.x * (1.0f + threshold);
            float minSigY = frameRect.y * (1.0f + threshold);
            // Passes when the scaled frame is wider or taller than the desired rect, and either
            // desired x or y is zero or the scaled frame's x and y are both at least the desired
            // ones. Example: a frame of 100×50 at (20,10) with threshold 0.4 becomes 140×70 at
            // (28,14); against a desired 120×80 at (25,12), 140 > 120, 28 ≥ 25 and 14 ≥ 12, so it
            // returns true.
            if (
                    (minSigWidth > desiredRect.size().width || minSigHeight > desiredRect.size().height)
                            && (desiredRect.x == 0 || desiredRect.y == 0 ||
                            (!((CameraManagerController.sessionType == CaptureIntent.SessionType.PORTRAIT || CameraManagerController.imageType == CaptureIntent.TISDocumentType.FULL_PAGE)
                                    && frameRect.width > frameRect.height && minSigX < desiredRect.x && minSigY < desiredRect.y)
                                    && !(minSigX < desiredRect.x) && !(minSigY < desiredRect.y))
                    )) {
                isRectBigEnoughToCompare = true;
            }
        }
        return isRectBigEnoughToCompare;
    }

    public CheckBoundaries getCheckBoundariesRect() {
        return validCheckBoundariesRect;
    }

    /**
     * Replaces the validation rect only; the clamped min/max boundary fields are recomputed by
     * initMinMaxBounderies while a camera is being opened.
     */
    public void setCheckBoundariesRect(Rect boundariesRect) {
        this.validCheckBoundariesRect.setValidationRect(boundariesRect);
    }

    /**
     * resets the internal counter that counts pairs of rectangles that match.
     */
    public void resetRectComapreCounter() {
        // Call this before a new dynamic-capture attempt so that isCheckInPlace again needs the
        // full run of matching frames.
        matchRectsCounter = 0;
    }

    public int getMatchRectsCounter() {
        return matchRectsCounter;
    }

    /**
     * Opens the camera driver and initializes the hardware parameters.
     *
     * @param holder The surface object which the camera will draw preview frames into.
     * @param isTorchOn whether the torch should be turned on
     */
    public void openCamera(SurfaceHolder holder, boolean isTorchOn) throws IOException {
        try {
            // An already open camera is reused. Camera.open() returns the first back-facing
            // camera, or null when there is none.
            if (camera == null) {
                Logger.i(TAG, "openCamera Camera was null");
                camera = Camera.open();
                if (camera == null) {
                    throw new IOException();
                }
            } else {
                Logger.i(TAG, "openCamera Camera not null dont open");
            }
            // The preview surface is attached before configuration. configManager is initialized
            // from the camera before the boundary clamp, which reads configManager's screen
            // resolution.
            camera.setPreviewDisplay(holder);
            initialized = true;
            configManager.initFromCameraParameters(camera);

            initMinMaxBounderies();
            configManager.setDesiredCameraParameters(camera, isTorchOn);

            Camera.Parameters cameraParams = camera.getParameters();
            int totalX = cameraParams.getPreviewSize().width;
            int totalY = cameraParams.getPreviewSize().height;
            int previewFormat = cameraParams.getPreviewFormat();

            // For example, a 640×480 NV21 preview (12 bits per pixel) gives 640 × 480 × 12 =
            // 3,686,400.
            bufferSize = totalX * totalY;
            bufferSize *= ImageFormat.getBitsPerPixel(previewFormat);
        } catch (Exception e) {
            // Any exception, including the IOException raised for a null camera, is caught and
            // only logged. The method then returns normally, and initialized may already be true.
            Logger.e(TAG, "Failed open camera");
        }
    }

    public void openCamera2Api(boolean isTorchOn) {

            // Uses the camera field as already set and opens nothing. Runs the same configuration
            // and boundary steps as openCamera, without the surface or the buffer size.
            initialized = true;
            configManager.initFromCameraParameters(camera);

            initMinMaxBounderies();
            configManager.setDesiredCameraParameters(camera, isTorchOn);

    }
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Log.e(TAG,"openDriver for camera");
        // The camera field is taken from the opened instance, so closeCamera releases it and the
        // other methods use the same hardware.
        if (cameraInstance == null) {
            cameraInstance = OpenCameraInterface.open(requestedCameraId);
            if (cameraInstance == null) {
                throw new IOException("Camera.open() failed to return object from driver");
            }
            camera = cameraInstance.getCamera();
        }
        if (!initialized) {
            initialized = true;
            configManagerNew.initFromCameraParameters(cameraInstance);
        }

        Camera theCamera = cameraInstance.getCamera();
        Camera.Parameters parameters = theCamera.getParameters();
        // Flattened copy of the current parameters, kept so they can be restored if the desired
        // parameters are rejected.
        String parametersFlattened = parameters == null ? null : parameters.flatten(); // Save these, temporarily
        try {
            configManagerNew.setDesiredCameraParameters(cameraInstance, false,configManager);
        } catch (RuntimeException re) {
            // Reset:
            Log.w(TAG, "Camera rejected parameters. Setting only minimal safe-mode parameters");
            Log.i(TAG, "Resetting to saved camera params: " + parametersFlattened);
            // Restores the saved parameters and retries in safe mode (second argument true). A
            // second rejection is only logged, and the method still attaches the preview surface;
            // with no saved parameters, no retry is made.
            if (parametersFlattened != null) {
                parameters = theCamera.getParameters();
                initMinMaxBounderies();
                parameters.unflatten(parametersFlattened);
                try {
                    theCamera.setParameters(parameters);
                    configManagerNew.setDesiredCameraParameters(cameraInstance, true,configManager);
                } catch (RuntimeException re2) {
                    // Err. Well, just give up
                    Log.w(TAG, "Camera rejected even safe-mode parameters! No configuration");
                }
            }
        }
        theCamera.setPreviewDisplay(holder);
    }

    /**
     * Closes the camera driver if still in use.
     */
    public void closeCamera() {
        Logger.i(TAG, "closeCamera");
        // The flashlight is disabled before release, while the camera is still valid. Clearing
        // camera and cameraInstance makes the next openCamera or openDriver open the hardware
        // again.
        if (camera != null) {
            FlashlightManager.disableFlashlight();
            camera.release();
            previewCallback.release();
            camera = null;
            cameraInstance = null;

            videoRect = null;
        }
    }

    /**
     * Enable preview mode for the given camera.
     */
    public void startPreview(boolean isTorchOn) {
        Logger.i(TAG, "startPreview");

        // With Camera2 enabled and an instance present, CameraController's camera2 instance drives
        // the preview and the preview callback's processingVideo flag is cleared.
        if (CameraManagerController.useCameraAPI2 && CameraController.getInstance().camera2Instance != null){
            PreviewCallback.processingVideo = false;
            CameraController.getInstance().camera2Instance.startCamera();
        } else if (camera != null && !previewing) {
            state = State.PREVIEW;
            camera.startPreview();

            previewing = true;

        }
    }

    /**
     * Disable preview mode for the given camera.
     */
    public void stopPreview() {
        // In Camera2 mode only the capture session is closed.
        if (CameraManagerController.useCameraAPI2) {
            CameraController.getInstance().camera2Instance.closeSession();
        } else {
            Logger.i(TAG, "stopPreview");
            if (camera != null && previewing) {
                camera.stopPreview();
                // The preview callback is released, the autofocus callback's handler is detached,
                // and previewing is cleared so startPreview can start the legacy preview again.
                previewCallback.release();
                periodicAutoFocusCallback.setHandler(null, 0);
                previewing = false;
            }
        }
    }

    public void stopPreviewOnly() {
        if (CameraManagerController.useCameraAPI2) {
            CameraController.getInstance().camera2Instance.closeSession();
        } else
          if (camera != null && previewing) {
            camera.stopPreview();
        }
    }

    public void setState(final State state) {
        this.state = state;
    }

    public State getState() {
        return this.state;
    }

    /**
     * Asks the camera hardware to send a single preview frame to the given Handler.
     */
    public void requestPreviewFrame(CameraController cameraController, MobiCHECKOCR ocr) {
        // State becomes PREVIEW even when no frame is requested.
        state = State.PREVIEW;
        if (camera != null && previewing) {
            // The callback is armed with the controller, the OCR engine and the buffer size, and
            // camera errors are routed to the controller's handler as message 18.
            previewCallback.setActivity(cameraController,ocr,null,bufferSize);
            errorCallback.setHandler(cameraController.getHandler(), 18);

            camera.setErrorCallback(errorCallback);

            // A one-shot callback receives only the next preview frame, so this method must be
            // called again for each frame to be analyzed.
            camera.setOneShotPreviewCallback(previewCallback);
            camera.setErrorCallback(errorCallback);
        }
    }

    /**
     * Asks the camera hardware to still image for ocr check.
     */
    public void requestCaptureStillImage(final Handler handler, final int message, final CameraTypes.CaptureMode captureMode) {
        if (CameraManagerController.useCameraAPI2){
            CameraController.getInstance().camera2Instance.takePicture();
        } else {
            // Legacy path: autofocus runs first, then the still is taken whether or not focus
            // succeeded. The focus result is only logged, and only in debug mode.
            camera.autoFocus(new Camera.AutoFocusCallback() {

                @SuppressLint("NewApi")
                @Override
                public void onAutoFocus(boolean paramBoolean, Camera paramCamera) {
                    try {
                        Logger.i(TAG, "on Auto focus");
                        if (CameraManagerController.isDebug) {
                            FileUtils.addToLogFile("focus mode passed? ", paramBoolean ? "PASS" : "FAIL", context);
                        }

                        // hasFocus is cleared before each still.
                        hasFocus = false;

                        Logger.i(TAG, "taking stills");
                        long focusTime = CameraConfigurationManager.TAKE_PICTURE_INTERVAL;
                        // A fixed pause of TAKE_PICTURE_INTERVAL milliseconds on the thread
                        // delivering the autofocus callback, before the capture starts.
                        SystemClock.sleep(focusTime);

                        takePicture(handler, message, captureMode);
                    } catch (Exception e) {
                        // Failures post message 18 with a localized error text to the given
                        // handler instead of propagating.
                        final String errorMessage = StringUtils.dynamicString(context, "failedToTakePicture");
                        Logger.e(TAG, errorMessage, e);

                        Message.obtain(handler, 18, errorMessage).sendToTarget();
                    }
                }
            });
        }
    }

    private void takePicture(final Handler handler, final int message, final CameraTypes.CaptureMode captureMode) {
        // startPreview starts the legacy preview only when it is not already running, which makes
        // sure preview is active before takePicture.
        startPreview(true);

        state = State.CAPTURING_IMAGE;

        // Removes any repeating preview callback so that preview frames are not processed during
        // capture.
        camera.setPreviewCallback(null);
        try {
            Logger.i(TAG, "takePicture");
            // Only the JPEG callback is supplied (shutter and raw are null), so
            // PictureCallbackImpl receives JPEG bytes.
            camera.takePicture(null, null, new PictureCallbackImpl(handler, message, captureMode));


        } catch (final Exception e) {
            final String errorMessage = StringUtils.dynamicString(context, "failedToTakePicture");
            Logger.e(TAG, errorMessage, e);

            // Errors thrown synchronously by takePicture are reported the same way as
            // autofocus-stage failures, as message 18.
            Message.obtain(handler, 18, errorMessage).sendToTarget();
        }
    }

    public void startStillsFlow(Mat frame) {
        // Converts the frame in place from RGB to BGR, the channel order OpenCV's encoders expect,
        // before the frame is encoded to bytes.
        Imgproc.cvtColor(frame,frame,Imgproc.COLOR_RGB2BGR);
        Logger.e(TAG, "onPictureTaken");
        Point cameraResolution = CameraConfigurationManager.getCameraCaptureResolution();

        byte[] bytes = FileUtils.convertJpgMatToByte(frame, 1.0f);
        if (CameraController.getInstance().getHandler() != null) {
            if (bytes != null) {
                // TEST sessions send nothing here. Otherwise message 8 carries the image path and
                // the capture resolution, and the bytes are stored as the front or back original
                // according to the session's capture mode.
                if (CameraManagerController.sessionType != CaptureIntent.SessionType.TEST) {

                    Message message = CameraController.getInstance().getHandler().obtainMessage(8);
                    String filename = "";
                    if (CameraManagerController.getOcrAnalyzeSession(context).captureMode == CameraTypes.CaptureMode.FRONT) {
                        SessionResultParams.originalFront = bytes;
                        filename = PreviewCallback.getImagePath(true);
                    } else {
                        SessionResultParams.originalBack = bytes;
                        filename = PreviewCallback.getImagePath(false);
                    }
                    message.obj = filename;
                    message.arg1 = cameraResolution.x;
                    message.arg2 = cameraResolution.y;
                    message.sendToTarget();
                }

            } else {
                Logger.d(TAG, "In picture callback, received data is null");
            }
        } else {
            Logger.d(TAG, "In picture callback, handler is null");
        }
    }
    /**
     * Asks the camera hardware to perform an autofocus.
     *
     * @param handler The Handler to notify when the autofocus completes.
     * @param message The message to deliver.
     */
    public void requestAutoFocus(final Handler handler, final int message) {
        // The whole request is skipped once a still capture has started.
        if (!CameraController.captureStillStarted) {
            try {
                boolean isAPI2 = CameraManagerController.useCameraAPI2;

                // The handler and message are set before autofocus starts so the callback can
                // report to them. Failures are logged, and in debug mode also written to the log
                // file.
                periodicAutoFocusCallback.setHandler(handler, message);
                camera.autoFocus(periodicAutoFocusCallback);
            } catch (Exception e) {
                if (CameraManagerController.isDebug) {
                    FileUtils.addToLogFile("requestAutoFocus Callback auto focus Error: ", e.getMessage().toString(), context);
                }
                Logger.e(TAG, "requestAutoFocus Callback auto focus Error");
            }
            // When OCR, blur checks or processing are active, the callback's message is switched
            // to 0 right after the request.
            if (CameraManagerController.ocrType != Common.OCRType.OFF || CameraManagerController.isBlurEnabled || CameraController.captureStillStarted || CameraController.processStart) {
                periodicAutoFocusCallback.setHandler(handler, 0);
            }
        }
    }

    public Rect getVideoRect() {
        if (videoRect == null) {
            // Placed at origin (0,0) with the video resolution current at first use, and kept
            // until closeCamera clears it.
            videoRect = new Rect(0, 0, CameraConfigurationManager.videoResolutionWidth, CameraConfigurationManager.videoResolutionHeight);
        }
        return videoRect;
    }

    public Point getScreenResolution() {
        return configManager.getScreenResolution();
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public enum SizeIndicator {
        SMALLER(-1), BIGGER(1), MATCH(0);
        public int id;

        SizeIndicator(int id) {
            this.id = id;
        }

        public static SizeIndicator instanceOf(int id) {
            // Unknown ids fall back to SMALLER; for example, 5 maps to SMALLER and 0 maps to
            // MATCH.
            return SMALLER.id == id ? SMALLER : BIGGER.id == id ? BIGGER : MATCH.id == id ? MATCH : SMALLER;
        }
    }

    static double M_PI = Math.PI;

    /**
     * Checks run in order, and the first failure decides the hint. Example: a valid height of 400
     * with heightTHShold 0.2 allows a difference of 80, so a found height of 300 or 500 gives
     * ZoomIn. The y test allows a difference up to valid.y × yTHShold, so when valid.y is 0 any
     * offset fails.
     */
    public CheckInPLaceResult customViewInstructions(Rect validCheckRect, Rect checkRect, double yCenterTHShold, double heightTHShold, double yTHShold) {
        CheckInPLaceResult result = new CheckInPLaceResult();
  

            // A zero-sized found rect means nothing was detected, and it yields Align.
            if (checkRect.width == 0 || checkRect.height == 0) {
                result.hintIndicator = CameraTypes.HintIndicator.Align;
                result.isInPlace = false;

            }  else if (Math.abs(validCheckRect.height - checkRect.height) > validCheckRect.height * (heightTHShold)) {
                Logger.i(TAG, "fail on rectfond.height");
                result.hintIndicator = CameraTypes.HintIndicator.ZoomIn;
                result.isInPlace = false;
            } else if (Math.abs(validCheckRect.y - checkRect.y) > validCheckRect.y * (yTHShold)) {
                Logger.i(TAG, "fail on rectfond.y");
                result.hintIndicator = CameraTypes.HintIndicator.Align;
                result.isInPlace = false;
            } else {
                result.hintIndicator = CameraTypes.HintIndicator.Hold;
                result.isInPlace = true;
            }
            return result;

    }
    /**
     * Checks y, then width, then x, and the first failure wins; the width test reuses the 1.25
     * ratio. Example: with a valid y of 200, a found y below 160 (y × 1.25 < 200) gives CheckToTop
     * and one above 250 gives CheckToBottom. With a valid x of 100, a found x above 145 gives
     * CheckToRight and one below about 69 gives CheckToLeft. Passing every test gives Align with
     * isInPlace true.
     */
    public CheckInPLaceResult portraitCustomViewInstructions(Rect validCheckRect,  Rect checkRect) {
        final double xTHRatio = 1.45;
        final double yTHRatio = 1.25;


        CheckInPLaceResult result = new CheckInPLaceResult();
        if (checkRect.width == 0 || checkRect.height == 0) {
            Logger.i(TAG, "fail on found rectangle is 0");
            result.hintIndicator = CameraTypes.HintIndicator.Align;
            result.isInPlace = false;
        } else if (checkRect.y * yTHRatio < validCheckRect.y) {
            Logger.i(TAG, "fail on rectfond.y");
            result.hintIndicator = CameraTypes.HintIndicator.CheckToTop;
            result.isInPlace = false;
        } else if (checkRect.y > validCheckRect.y * yTHRatio) {
            Logger.i(TAG, "fail on rectfond.y");
            result.hintIndicator = CameraTypes.HintIndicator.CheckToBottom;
            result.isInPlace = false;

        } else if (checkRect.width * yTHRatio < validCheckRect.width) {
            Logger.i(TAG, "fail on rectfond.height");
            result.hintIndicator = CameraTypes.HintIndicator.ZoomIn;
            result.isInPlace = false;

        } else if (checkRect.width > validCheckRect.width * yTHRatio) {
            Logger.i(TAG, "fail on rectfond.height");
            result.hintIndicator = CameraTypes.HintIndicator.ZoomOut;
            result.isInPlace = false;

        }  else if (checkRect.x > validCheckRect.x * xTHRatio) {
            Logger.i(TAG, "fail on rectfond.x");
            result.hintIndicator = CameraTypes.HintIndicator.CheckToRight;
            result.isInPlace = false;
        } else if (checkRect.x * xTHRatio < validCheckRect.x) {
            Logger.i(TAG, "fail on rectfond.x");
            result.hintIndicator = CameraTypes.HintIndicator.CheckToLeft;
            result.isInPlace = false;

        } else {
            result.hintIndicator = CameraTypes.HintIndicator.Align;
            result.isInPlace = true;
        }

        return result;
    }

    /**
     * Compares against the validation rect scaled by 1.2 in PORTRAIT sessions and by 2 otherwise,
     * with a 15% height band and a 10% y band. Example, portrait: a valid height of 500 becomes
     * 600, so a found height below 510 gives ZoomIn and one above 690 gives ZoomOut. A valid y of
     * 100 becomes 120, so for FULL_PAGE a found y below 108 gives CheckToTop and one above 132
     * gives CheckToBottom.
     */
    public CheckInPLaceResult portraitViewInstructions(Rect validCheckRect, Rect checkRect) {
        final double yTHRatio = 0.15;
        final double yPositionTHRatio = 0.10;


         float ptOfValidationRect = CameraManagerController.sessionType == CaptureIntent.SessionType.PORTRAIT?1.2f:2;

        final float heightSignificant = ptOfValidationRect * validCheckRect.height;
        final float topSignificantY = ptOfValidationRect * validCheckRect.y;


        CheckInPLaceResult result = new CheckInPLaceResult();
        if (checkRect.width == 0 || checkRect.height == 0) {
            Logger.e(TAG, "fail on found rectangle is 0");
            result.hintIndicator = CameraTypes.HintIndicator.Align;
            result.isInPlace = false;
        } else if (heightSignificant - checkRect.height > (heightSignificant) * yTHRatio) {
            Logger.e(TAG, "fail on rectfond.height");
            result.hintIndicator = CameraTypes.HintIndicator.ZoomIn;
            result.isInPlace = false;

        } else if (checkRect.height - heightSignificant > (heightSignificant) * yTHRatio) {
            Logger.e(TAG, "fail on rectfond.height");
            result.hintIndicator = CameraTypes.HintIndicator.ZoomOut;
            result.isInPlace = false;

        } else if (topSignificantY - checkRect.y > (topSignificantY) * yPositionTHRatio && CameraManagerController.imageType == CaptureIntent.TISDocumentType.FULL_PAGE) {
            Logger.e(TAG, "fail on rectfond.y");
            result.hintIndicator = CameraTypes.HintIndicator.CheckToTop;
            result.isInPlace = false;
        } else if (checkRect.y - topSignificantY > (topSignificantY) * yPositionTHRatio && CameraManagerController.imageType == CaptureIntent.TISDocumentType.FULL_PAGE) {
            Logger.e(TAG, "fail on rectfond.y");
            result.hintIndicator = CameraTypes.HintIndicator.CheckToBottom;
            result.isInPlace = false;

        }  else {
            result.hintIndicator = CameraTypes.HintIndicator.Align;
            result.isInPlace = true;
        }

        return result;
    }

    /**
     * Measures the tilt of the line joining the two top points and of the line joining the two
     * bottom points. Both under the threshold (in degrees, by absolute value) gives Hold;
     * otherwise the sign of the top angle picks the direction. Example: top points (0,0) and
     * (10,1) give about 5.7°, so with a threshold of 3 the result is RotateRight.
     */
    public static CameraTypes.HintIndicator validateImageOreintation(float[] box1TopPoint1, float[] box1BottomPoint1, float[] box2TopPoint2, float[] box2BottomPoint2, float rotationsTShold) {
        double angleTopLine = calAngleBetweenPoints(box1TopPoint1, box2TopPoint2);
        double angleBottomLine = calAngleBetweenPoints(box1BottomPoint1, box2BottomPoint2);

        if (CameraManagerController.isDebug) {
            Logger.i(TAG, "angleTopLine is " + angleTopLine);
            Logger.i(TAG, "angleBottomLine is " + angleBottomLine);
        }

        if (Math.abs(angleTopLine) < rotationsTShold && Math.abs(angleBottomLine) < rotationsTShold) {
            return CameraTypes.HintIndicator.Hold;
        } else if (angleTopLine < 0) {
            return CameraTypes.HintIndicator.RotateLeft;
        } else {
            return CameraTypes.HintIndicator.RotateRight;
        }

    }

    /**
     * Angle in degrees from Point1 to Point2, each given as [x, y], within atan2's range of -180
     * to 180. Example: (0,0) to (0,5) gives 90. The radian value is cast to float before scaling.
     */
    public static double calAngleBetweenPoints(float[] Point1, float[] Point2) {
        float yDiff = Point2[1] - Point1[1];
        float xDiff = Point2[0] - Point1[0];
        return 180.0 * (float) Math.atan2(yDiff, xDiff) / M_PI;
    }

    //1 larger 0 fits -1 smaller

    /**
     * Determines if Check is in place with the proper size.
     *
     * @param foundRect found check rect
     * @param sizeIndicator if 0 size is the same. 1 found check is bigger then desired. -1found check is smaller the desired
     * @param imageWidth image width
     * @param imageHeight image height
     * @return In place result
     */
    public CheckInPLaceResult isCheckInPlace(Rect foundRect, int sizeIndicator, int imageWidth, int imageHeight) {
        // Two modes. Dynamic capture waits for a run of consecutive, similar rectangles; static
        // capture compares one found rectangle against the validation rect. In static mode,
        // sizeIndicator picks an initial zoom hint, which the position checks may then replace.
        CheckInPLaceResult result = new CheckInPLaceResult();

        final Rect validCheckRect = validCheckBoundariesRect.getValidationRect();

        Logger.i(TAG, "Rect Found is  width " + foundRect.width + " height " + foundRect.height + " x " + foundRect.x + " y " + foundRect.y);
        Logger.i(TAG, "validCheckRect is  width " + validCheckRect.width + " height " + validCheckRect.height + " x " + validCheckRect.x + " y " + validCheckRect.y);


        if (CameraManagerController.isDynamicCapture) {
            Rect foundRectModyfied = new Rect();
            // The found rect is converted from video to screen coordinates; for example, a width
            // ratio of 1.5 turns a found width of 400 at x 100 into 600 at x 150.
            foundRectModyfied.width = (int)(foundRect.width * CameraConfigurationManager.screenAndVideoRatioWidth);
            foundRectModyfied.height = (int)(foundRect.height * CameraConfigurationManager.screenAndVideoRatioHeight);
            foundRectModyfied.x = (int)(foundRect.x * CameraConfigurationManager.screenAndVideoRatioWidth);
            foundRectModyfied.y = (int)(foundRect.y * CameraConfigurationManager.screenAndVideoRatioHeight);

            float rectsThreshold = dynamicCaptureSettings.currentToPrevRectangleComparisonThreshold;
            // Back-side captures cap the frame-to-frame tolerance at 0.7, so with a soft threshold
            // of 1 (tolerance 1.0) the back side still uses 0.7.
            if (CameraManagerController.getOcrAnalyzeSession(context).captureMode == CameraTypes.CaptureMode.BACK) {
                if (rectsThreshold > 0.7) {
                    rectsThreshold = 0.7f;
                }
            }
            // First gate: the scaled rect must pass compareRects against the screen rect using the
            // height tolerance. Failing resets the run and hints ZoomIn. compareRects may
            // transpose the screen rect in place.
            if (compareRects(foundRectModyfied, CameraConfigurationManager.getScreenRect(), dynamicCaptureSettings.heightDistanceThreshold)) {
                // Second gate: a match against the previous accepted rect. Each match advances the
                // counter and becomes the new reference. Example with 3 required frames: the first
                // frame sets rectTocompare (no match, counter 0), then three matching frames in a
                // row bring the counter to 3, and only the third is in place. Still mode accepts
                // the first match.
                if (compareRects(foundRectModyfied, rectTocompare, rectsThreshold)) {
                    matchRectsCounter += 1;
                    result.isInPlace = false;
                    rectTocompare.height = foundRectModyfied.height;
                    rectTocompare.width = foundRectModyfied.width;
                    rectTocompare.x = foundRectModyfied.x;
                    rectTocompare.y = foundRectModyfied.y;
                    result.hintIndicator = CameraTypes.HintIndicator.Hold;
                    result.isInPlace = true;

                    if (!CameraManagerController.isStillMode && matchRectsCounter < dynamicCaptureSettings.numberOfIdenticalRectsToCompareBeforeCapture) {
                        result.isInPlace = false;
                    }
                } else {
                    // On a mismatch, the reference is set only when it is missing or has zero
                    // height, so an existing reference is kept and the run restarts from 0.
                    if (rectTocompare == null || rectTocompare.height == 0) {
                        rectTocompare = foundRectModyfied;
                    }
                    result.hintIndicator = CameraTypes.HintIndicator.None;
                    result.isInPlace = false;
                    matchRectsCounter = 0;
                }
            } else {
                matchRectsCounter = 0;
                result.hintIndicator = CameraTypes.HintIndicator.ZoomIn;
                result.isInPlace = false;
            }
        } else {
            Logger.i(TAG, "validCheckRect is  width " + validCheckRect.width + " height " + validCheckRect.height + " x " + validCheckRect.x + " y " + validCheckRect.y);
            //if image type is custom or full page use view instructions
            if (CameraManagerController.imageType == CaptureIntent.TISDocumentType.CUSTOM || CameraManagerController.imageType == CaptureIntent.TISDocumentType.FULL_PAGE) {

                // Custom and full-page documents use the ratio checks of
                // portraitCustomViewInstructions instead of the tolerance settings.
                result = portraitCustomViewInstructions(validCheckRect, foundRect);

            } else {
                final SizeIndicator sizeIndication = SizeIndicator.instanceOf(sizeIndicator);
                final boolean isMatchOfSize = sizeIndication == SizeIndicator.MATCH;

                final float foundWidth = foundRect.width;
                final float foundHeight = foundRect.height;

                // These center values are (x + width) / 2 and (y + height) / 2 in integer
                // arithmetic, computed the same way for found and valid rects so like is compared
                // with like. Example: x 100 and width 501 give 300.
                final float foundWidthCenterX = (foundRect.x + foundRect.width) / 2;
                final float foundHeightCenterY = (foundRect.y + foundRect.height) / 2;

                final float validWidth = validCheckRect.width;
                final float validHeight = validCheckRect.height;

                final float validWidthCenterX = (validCheckRect.x + validCheckRect.width) / 2;
                final float validHeightCenterY = (validCheckRect.y + validCheckRect.height) / 2;

                final float foundAspectRatio = foundHeight / foundWidth;

                final float screenTopErr = 1 - staticCaptureSettings.yDistanceFromCenterScreen;
                final float screenBottomErr = 1 + staticCaptureSettings.yDistanceFromCenterScreen;

                Logger.i(TAG, "prev: centerX: |" + foundWidthCenterX + "-" + imageWidth / 2.0f + "|<" + imageWidth * staticCaptureSettings.xDistanceFromCenterScreen);
                // Only an upper bound is tested for each axis; for example, in landscape a valid
                // value of 400 requires a found value below 418 (400 × 1.045).
                final boolean isFoundCheckCenterX = foundWidthCenterX < validWidthCenterX * (1 + staticCaptureSettings.xDistanceFromCenterScreen);
                Logger.i(TAG, "prev: centerY: |" + foundHeightCenterY + "-" + imageHeight / 2.0f + "|<" + staticCaptureSettings.xDistanceFromCenterScreen * (validCheckRect.x - validCheckRect.width / 2));
                final boolean isFoundCheckCenterY = foundHeightCenterY < validHeightCenterY * (1 + staticCaptureSettings.yDistanceFromCenterScreen);
                // Like the height test, the width test bounds the found width between about
                // 0.955x and 1.045x valid width in landscape.
                final boolean isWidthOfcheckCheckOK = foundWidth > validWidth * screenTopErr && foundWidth < validWidth * screenBottomErr;
                final boolean isHeightOfcheckCheckOK = foundHeight > validHeight * screenTopErr && foundHeight < validHeight * screenBottomErr;

                Logger.i(TAG, "prev: aspect: " + foundAspectRatio + " [" + minimumRatioHeightWidth + "; " + maxRatioHeightWidth + "]");
                // The height/width ratio must lie strictly inside the init limits; for example, a
                // 1000×450 found rect gives 0.45.
                final boolean isAspectRatioOK = foundAspectRatio > minimumRatioHeightWidth && foundAspectRatio < maxRatioHeightWidth;

                // Being in place needs both center bounds, width or height within tolerance, and a
                // valid aspect ratio; the position checks below must also pass.
                boolean isInPlaceResult = isFoundCheckCenterX && isFoundCheckCenterY
                        && (isWidthOfcheckCheckOK || isHeightOfcheckCheckOK) && isAspectRatioOK;
                boolean isCenterX = false;
                Logger.i(TAG, "prev: isInPlace=" + isInPlaceResult);


                CameraTypes.HintIndicator hintIndicationResult = CameraTypes.HintIndicator.None;

                // Initial hint from the size indicator: Align when both centers are zero, ZoomOut
                // when BIGGER, and ZoomIn otherwise. MATCH leaves the hint at None.
                if (!isMatchOfSize && !isCenterX) {
                    if (foundWidthCenterX == 0 && foundHeightCenterY == 0) {
                        hintIndicationResult = CameraTypes.HintIndicator.Align;
                    } else {
                        if (sizeIndication == SizeIndicator.BIGGER) {
                            hintIndicationResult = CameraTypes.HintIndicator.ZoomOut;
                        } else {
                            hintIndicationResult = CameraTypes.HintIndicator.ZoomIn;
                        }
                    }
                }
                if (CameraManagerController.imageType == CaptureIntent.TISDocumentType.CUSTOM ) {
                    staticCaptureSettings.moveRight = staticCaptureSettings.moveLeft = 0.12f;
                }
                // These device names overwrite the shared static settings, setting the left/right
                // and zoom tolerances to 0.17. The change lasts until init rebuilds the settings.
                if (CameraManagerController.deviceName.equals("LGE Nexus 4") || CameraManagerController.deviceName.equals("Samsung Nexus S")) {
                    staticCaptureSettings.moveRight = staticCaptureSettings.moveLeft = 0.17f;
                    staticCaptureSettings.zoomIn = staticCaptureSettings.zoomOut = staticCaptureSettings.moveLeft;
                }

                // Position checks run right, left, top, then bottom, and the first hit replaces
                // the size hint; only the bottom case can further become a zoom hint. Example,
                // landscape: a valid center-x of 400 with 0.035 gives CheckToRight above 414 and
                // CheckToLeft below 386. Only reaching the last branch sets isCenterX, which
                // isInPlace requires.
                if (foundHeightCenterY != 0 && foundWidthCenterX != 0) {
                    if (foundWidthCenterX > validWidthCenterX * (1 + staticCaptureSettings.moveRight)) {
                        hintIndicationResult = CameraTypes.HintIndicator.CheckToRight;
                        isCenterX = false;
                    } else if (foundWidthCenterX < validWidthCenterX * (1 - staticCaptureSettings.moveLeft)) {
                        hintIndicationResult = CameraTypes.HintIndicator.CheckToLeft;
                        isCenterX = false;
                    } else if (foundHeightCenterY < validHeightCenterY * (1 - staticCaptureSettings.moveTop)) {
                        hintIndicationResult = CameraTypes.HintIndicator.CheckToTop;
                        isCenterX = false;

                    } else if (foundHeightCenterY > validHeightCenterY * (1 + staticCaptureSettings.moveBottom)) {
                        hintIndicationResult = CameraTypes.HintIndicator.CheckToBottom;
                        isCenterX = false;
                        if (foundWidth < validWidth * (1 - staticCaptureSettings.zoomIn)) {
                            hintIndicationResult = CameraTypes.HintIndicator.ZoomIn;
                        } else if (foundWidth > validWidth * (1 + staticCaptureSettings.zoomOut)) {
                            hintIndicationResult = CameraTypes.HintIndicator.ZoomOut;
                        }
                    } else {
                        isCenterX = true;
                    }
                }
                Logger.i(TAG, "sizeIndicator:" + isInPlaceResult);
                result.hintIndicator = hintIndicationResult;
                result.isInPlace = isCenterX && isInPlaceResult;
                if (result.isInPlace && !hasFocus) {
                    FileUtils.isSamsungS5();
                }
            }
        }

        return result;
    }

    /**
     * Picture callback that occurs after picture was taken and raw data is passed to application.
     */
    class PictureCallbackImpl implements Camera.PictureCallback {
        /**
         * Each instance delivers at most one message: the handler is cleared after sending or on
         * null data, and later calls only log.
         */
        private Handler handler;
        private int captureMessage;
        private CameraTypes.CaptureMode captureMode;
        private Point cameraResolution;

        public PictureCallbackImpl(Handler handler, int message, CameraTypes.CaptureMode captMode) {
            this.handler = handler;
            this.captureMessage = message;
            this.captureMode = captMode;
        }

        @Override
        public void onPictureTaken(byte[] data, Camera paramCamera) {
            Logger.i(TAG, "onPictureTaken");

            // The capture resolution is read when the picture arrives, and the TEST path's message
            // uses it.
            cameraResolution = CameraConfigurationManager.getCameraCaptureResolution();

            if (handler != null) {
                if (data != null) {
                    if (CameraManagerController.sessionType == CaptureIntent.SessionType.TEST) {
                        // TEST sessions write the JPEG to a temp file in the background and send
                        // its path. Other sessions keep the bytes in memory as the front or back
                        // original and send the image path with the video resolution.
                        new StoreDataTask().execute(data);

                    } else {

                        Message message = handler.obtainMessage(captureMessage);

                        String filename = "";
                        if (CameraManagerController.getOcrAnalyzeSession(context).captureMode == CameraTypes.CaptureMode.FRONT) {
                            SessionResultParams.originalFront = data;
                            filename = PreviewCallback.getImagePath(true);
                        } else {
                            SessionResultParams.originalBack = data;
                            filename = PreviewCallback.getImagePath(false);
                        }
                        message.obj = filename;
                        message.arg1 = CameraConfigurationManager.videoResolutionWidth;
                        message.arg2 = CameraConfigurationManager.videoResolutionHeight;
                        message.sendToTarget();

                        handler = null;
                    }
                } else {
                    Logger.d(TAG, "In picture callback, received data is null");
                    handler = null;
                }
            } else {
                Logger.d(TAG, "In picture callback, handler is null");
            }
        }

        /**
         * doInBackground runs on a worker thread and onPostExecute on the main thread, so the
         * message is sent from the main thread after the file is written.
         */
        private class StoreDataTask extends AsyncTask<byte[], Void, String> {

            @Override
            protected String doInBackground(byte[]... data) {
                // The file name includes the capture mode name, for example capturedImage_FRONT.
                return FileUtils.storeByteArrayImageInTempFolder(context, data[0], "capturedImage_" + captureMode.name(), isDebug);
            }

            @Override
            protected void onPostExecute(String result) {
                // Uses the handler kept by onPictureTaken, which the TEST path leaves set, and
                // clears it after sending.
                Message message = handler.obtainMessage(captureMessage);

                message.obj = result;
                message.arg1 = cameraResolution.x;
                message.arg2 = cameraResolution.y;
                message.sendToTarget();

                handler = null;
            }
        }
    }

}
