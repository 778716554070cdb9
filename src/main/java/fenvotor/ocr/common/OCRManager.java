/*
 * Shared base for the camera OCR managers. Loading the class loads the native imaging library. The
 * constructor sets the default timeout, focus mode and focus interval. buildView places a camera
 * preview into a FrameLayout host. Subclasses use resetTimers at the start of a session and
 * shouldFocus to pace autofocus requests. Static helpers check whether the device can scan at all
 * or at higher resolution. Another helper copies asset files into private storage for native code
 * to read by path.
 */
package fenvotor.ocr.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;

/**
 *
 * @brief Abstract common base class for the OCR managers
 *
 * Native library loading, camera preview setup and other common functions
 */

public abstract class OCRManager implements Camera.PreviewCallback {

    private static final String TAG = OCRManager.class.getName();

    protected SNCameraPreview mPreview;
    protected View mPreviewHolder;
    protected boolean firstTimeInitFaceDetector = true;
    protected ExecutorService executorService;
    protected boolean finishedScanning;
    protected double timeoutInSeconds = 0;
    /**
     * Static, so the count is shared by every manager instance and increases on each resetTimers
     * call.
     */
    protected static int sessionIndex;
    protected boolean listenerCalled;
    protected boolean isProcessing;
    protected WeakReference<Activity> mActivity;
    protected Date strDate;

    protected int previewShortSide = 720;
    protected int previewLongSide = 1280;

    protected String focusMode;

    protected long startTime = 0;
    public long focusTime;
    public double runningTime;
    protected double timeBetweenFocus;
    protected boolean isGPUInited = false;
    protected boolean isGPUDealloc = false;
    public Camera.Size cameraSize;
    protected boolean firstScan = true;
    public boolean isFront = false;
    public boolean isPortrait = false;
    public SNByteArray colorArrayYuv;
    public SNByteArray currentProcessImageArrayYuv;

    static {
        // Runs once when the class is first loaded; if the native library is missing, loading the
        // class fails with UnsatisfiedLinkError.
        System.loadLibrary("ScanovateImagingCheque2");
    }

    public OCRManager() {

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        try {
            // Parses a fixed far-future date; on a parse failure the exception is only printed and
            // strDate stays null.
            strDate = formatter.parse("01/01/2999");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
        setTimeoutInSeconds(15);
        timeBetweenFocus = 3.0;
        colorArrayYuv = new SNByteArray();
        currentProcessImageArrayYuv = new SNByteArray();
    }

    @Keep
    public static final int SN_RESULT_SCAN_SUCCEEDED = -1001;
    @Keep
    public static final int SN_RESULT_SESSION_TIMEOUT = -2002;
    @Keep
    public static final int SN_RESULT_SCAN_ABORTED = -3003;
    @Keep
    public static final int SN_RESULT_SCAN_EXCEPTION = -4004;


    @Keep
    public static final String SCAN_RESULT_SCAN_EXCEPTION = "SCAN_RESULT_SCAN_EXCEPTION";
    @Keep
    public static final String SCAN_RESULT_ABORT_REASON = "SCAN_RESULT_ABORT_REASON";
    @Keep
    public static final String SN_KEY_TIMEOUT = "SN_KEY_TIMEOUT";


    @Keep
    public void setTimeoutInSeconds(double secs) {
        timeoutInSeconds = secs;
    }

    protected void resetTimers() {
        // Starts a new session: the index moves on and start and focus times are both set to now.
        sessionIndex++;
        startTime = System.currentTimeMillis();
        // Computed right after startTime is set, and the integer division by 1000 makes it
        // effectively 0 here.
        runningTime = (System.currentTimeMillis() - startTime) / 1000L;
        focusTime = System.currentTimeMillis();

    }

    @Keep
    public static boolean canScan(Activity ctx) {
        boolean ret;

        PackageManager pm = ctx.getPackageManager();
        boolean camera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);

        boolean camera2 = false;
        try {
            // Opening and immediately releasing the camera proves it is available; any exception,
            // such as the camera being in use, leaves camera2 false.
            Object camera22 = android.hardware.Camera.open();
            ((android.hardware.Camera) (camera22)).release();
            camera2 = true;
        } catch (Exception e) {
        }
        // Check for OpenGL ES 2.0 or higher
        boolean gl3 = false;
        try {
            Object ob = ctx.getSystemService(Context.ACTIVITY_SERVICE);
            if (ob != null) {
                // 0x20000 encodes OpenGL ES version 2.0, so any device reporting 2.0 or higher
                // passes.
                gl3 = ((ActivityManager) ob).getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
            }
        } catch (Exception e) {
        }
        // Scanning needs both an openable camera and GLES 2.0 or higher.
        ret = camera2 & gl3;
        return ret;
    }

    @Keep
    public static boolean canScanIn200DPI(Activity ctx) {
        boolean ret = false;

        boolean hiRes = true;
        try {
            android.hardware.Camera cam = android.hardware.Camera.open();
            Camera.Size size;
            size = SNCameraPreview.getOptimalPreviewSize(
                    cam.getParameters(),
                    1280,
                    720);
            cam.release();
            // Only shortfalls are penalized: an optimal preview of 960x720 gives dw=-320 and dh=0,
            // both within limits, so it returns true. 800x480 gives dw=-480, more than 320 short,
            // so it returns false. Any exception also returns false.
            int dw = size.width - 1280;
            int dh = size.height - 720;

            if (dw <= 0) { // preview is not wider than requested

                if (Math.abs(dw) > 320) {
                    hiRes = false;
                }
            }

            if (dh <= 0) { // preview is not taller than requested

                if (Math.abs(dh) > 240) {
                    hiRes = false;
                }
            }

            ret = hiRes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    protected void buildView(View view) throws Exception {
        mPreviewHolder = view;
        try {
            mPreview = new SNCameraPreview(this);

        } catch (Exception e) {
            throw new Exception(e);
        }
        // The preview keeps a reference to its host view before being attached.
        mPreview.holder = mPreviewHolder;
        if (mPreviewHolder instanceof FrameLayout) {
            FrameLayout.LayoutParams flayPrev = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);

            flayPrev.gravity = Gravity.CENTER;
            mPreview.setLayoutParams(flayPrev);
            ((FrameLayout) mPreviewHolder).addView(mPreview, 0);
            mPreviewHolder.setBackgroundColor(Color.BLACK);

        } else {
            // Only FrameLayout hosts are accepted; any other view type fails after the preview has
            // already been created.
            throw new Exception("View type not Supported");
        }
    }

    protected boolean shouldFocus() {
        // Elapsed seconds since the last focus; with timeBetweenFocus 3.0, a gap of 3.5 s returns
        // true and 2 s returns false.
        float secs = (System.currentTimeMillis() - focusTime) / 1000.0f;
        return secs > timeBetweenFocus;
    }

    @Keep
    public void saveDebug(byte[] arrayByte, int width, int height, String title) {

    }

    @Keep
    public void saveTextFile(String text, String title) {

    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // When the model already begins with the manufacturer name, only the model is used; for
        // example, manufacturer "abc" and model "abc x1" give "Abc X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    // Upper-cases the first letter of every whitespace-separated word
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        StringBuilder builder = new StringBuilder();
        boolean capitalizeNext = true;
        for (char c : chars) {
            // Only letters reset the flag, so leading digits are kept and the next letter is still
            // capitalized: "1a b" becomes "1A B".
            if (capitalizeNext && Character.isLetter(c)) {
                builder.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                builder.append(c);
            }
        }
        return builder.toString();
    }

    private void installFile(String nameResourceFolder, String fileName, Context context) throws IOException {
        // Copies the asset at folder/fileName into the app-private directory of the same name,
        // overwriting any existing file.
        File resourcesFolder = context.getDir(nameResourceFolder, Context.MODE_PRIVATE);
        File filePath = new File(resourcesFolder, fileName);

        InputStream stream = context.getAssets().open(nameResourceFolder + "/" + fileName);
        byte[] buffer;
        try {
            // The whole asset is read into one buffer sized from available().
            buffer = new byte[stream.available()];
            stream.read(buffer);
        } finally {
            stream.close();
        }

        // save resource file from assets
        FileOutputStream output = new FileOutputStream(filePath);
        try {
            output.write(buffer);

            SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "file path: " + filePath.getAbsolutePath());
        } finally {
            output.close();
        }
    }

    protected String copyResourceFile(
            Context context,
            String resourceFolderName,
            String resourceName) {

        try {
            installFile(resourceFolderName, resourceName, context);

        } catch (IOException e) {
            e.printStackTrace();
            // Callers get this message in place of a path, so they must check for it before using
            // the result as a file path.
            return "Error: could not create resource file";
        }

        //get the resource file path copied from assets
        File resourcesFolder = context.getDir(resourceFolderName, Context.MODE_PRIVATE);

        // Returns the absolute private path of the copied file for native code to open.
        return resourcesFolder + "/" + resourceName;
    }
}
