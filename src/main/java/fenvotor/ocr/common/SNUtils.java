/*
 * Static helpers for an OCR flow. Some convert raw image buffers (packed RGBA or NV21 YUV) into
 * Bitmaps and Bitmaps into JPEG bytes. Some style views with fonts, rounded drawables and colors
 * that may be resource ids or literals. parseMapToIntent flattens a scanner's nested result map
 * into Intent extras, turning date sub-maps into SNDate objects and Bitmaps into JPEG bytes.
 * Others convert dp to pixels, send delayed accessibility focus, check foreground state, and
 * report keyboard visibility from content-height changes.
 */
package fenvotor.ocr.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import fenvotor.control.models.SNChequeFont;
import fenvotor.control.models.uicustomization.SNButtonUICustomization;

/*
 *  Common OCR Utilities for the included modules
 */

public class SNUtils {
    private static final String TAG = SNUtils.class.getName();

    /**
     * Each debug path is built once, at class load, from the external storage root.
     */
    private static final String DEBUG_RESULTS_DIR_PATH = Environment.getExternalStorageDirectory() + File.separator + "OCRDebug/";
    private static final String DEBUG_RESULTS_DIR_PATH_TEXT_FILES = DEBUG_RESULTS_DIR_PATH + "Text_Files/";
    private static final File OCR_DEBUG_DIR = new File(DEBUG_RESULTS_DIR_PATH);

    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    /**
     * Formatted once during class initialization, so every session path in this process shares the
     * same timestamp.
     */
    private static final String sessionStartTime = dateFormat.format(new Date());
    public static final String OCR_DEBUG_WITH_SESSION_TIME_PATH =
            Environment.getExternalStorageDirectory() +
                    File.separator + "OCRDebug/" + sessionStartTime + "/";
    private static final File OCR_DEBUG_DIR_WITH_SESSION_TIME = new File(DEBUG_RESULTS_DIR_PATH + sessionStartTime);

    /**
     * Repacks bytes stored as R,G,B,A into ARGB_8888 ints. Returns null for a null image or empty
     * data. width*height should not exceed data.length / 4 for the bitmap to be built.
     */
    public static Bitmap convertRGBASNByteArrayToBitmapARGB(SNByteArray rgbaImage){

        if(rgbaImage == null){
            return null;
        }

        byte[] data = rgbaImage.data;
        if(data == null || data.length == 0)
        {
            return null;
        }
        // One int per 4 bytes, so trailing bytes beyond a multiple of 4 are ignored; a 4x2 image
        // needs 32 bytes and gives 8 pixels.
        int[] pixels = new int[data.length / 4];
        int ii = 0;
        for (int i = 0; i < pixels.length; i++) {
            // Masking with 0xFF stops a byte such as 0xFF from sign-extending to -1 and filling
            // the upper bits when shifted.
            int R = data[ii] & 0xFF;
            int G = data[ii + 1] & 0xFF;
            int B = data[ii + 2] & 0xFF;
            int A = data[ii + 3] & 0xFF;
            ii += 4;
            // For the bytes 0x10,0x20,0x30,0xFF this gives 0xFF102030.
            pixels[i] = A << 24 | R << 16 | G << 8 | B;
        }
        return Bitmap.createBitmap(pixels, rgbaImage.width, rgbaImage.height, Bitmap.Config.ARGB_8888);

    }
    /**
     * Quality is the JPEG quality from 0 to 100; parseMapToIntent uses 90.
     */
    public static byte[] bitmapToJPEGByteArray(Bitmap bitmap, int quality){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,quality, stream);
        return stream.toByteArray();
    }

    /**
     * Decodes an NV21 frame by compressing it to JPEG and decoding that JPEG, then undoes any
     * rotation. For NV21, data holds width*height*3/2 bytes, for example 460800 for 640x480.
     */
    public static Bitmap convertYUVToBitmap(SNByteArray snImage, int rotationAngle) {
        //input rotation angle: rotation currently applied on imageData (99% of the case, angle is 0 )  to have it right
        //once rotated to the right, ouput and the immage can be fetch on bitmap object.
        int width = snImage.width;
        int height = snImage.height;
        Bitmap final_bitmap;

        // Create a JPG from the YUV frame
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        YuvImage yuvImage = new YuvImage(
                snImage.data, ImageFormat.NV21, width, height, null);
        Rect rectangle = new Rect(0, 0, width, height);
        // Quality 100 keeps the JPEG round trip as close to the source frame as the codec allows.
        yuvImage.compressToJpeg(rectangle, 100, baos);
        byte[] rawImage = baos.toByteArray();

        // Decode the JPG into a bitmap
        final_bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
        if (rotationAngle !=0) {
            Matrix matrix = new Matrix();
            // Rotates by the complement of the applied angle: 90 gives 270 and 270 gives 90, so
            // the frame returns upright.
            int rotationAngleInv = Math.abs(360 - rotationAngle);
            matrix.postRotate(rotationAngleInv);
            Bitmap final_bitmap2 = Bitmap.createScaledBitmap(final_bitmap, width, height, true);
            final_bitmap = Bitmap.createBitmap(final_bitmap2, 0, 0, final_bitmap2.getWidth(), final_bitmap2.getHeight(), matrix, true);
        }
        return final_bitmap;
    }

    /**
     * Views that are not TextViews are skipped without loading the asset.
     */
    public static void setFontInTv(String fontPath, View view, AssetManager assetManager){
       try {
           if(view instanceof TextView) {
               // createFromAsset throws a RuntimeException when the asset cannot be loaded; the
               // catch below then leaves the view's current typeface in place.
               Typeface tf = Typeface.createFromAsset(assetManager, fontPath);
               ((TextView) view).setTypeface(tf);
           }
       } catch (RuntimeException e) {
           e.printStackTrace();
           Log.e(TAG, "Error assigning fontPath with path: "+ fontPath + " leaving it with default fontPath");
       }
    }

    public static void setFontInTv(Typeface tf, View view){
        try {
            // Returning before the try body runs keeps the tf.getStyle() calls in the catch blocks
            // from seeing a null typeface.
            if(tf == null){
                Log.i(TAG, "Null typeface font while assigning fontPath with path. leaving it with default fontPath");
                return;
            }
            if(view instanceof TextView) {
                ((TextView) view).setTypeface(tf);
            }
        }catch (RuntimeException e){
            Log.w(TAG, "RuntimeException while assigning fontPath with path: " + tf.getStyle() + " leaving it with default fontPath");
        }catch (Exception e) {
            Log.w(TAG, "Unknown Error assigning fontPath with path: " + tf.getStyle() + " leaving it with default fontPath");
        }
    }

    public static Drawable newDrawableWithBackgroundAndRadius(int backgroundColor, float cornerRadius){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setColor(backgroundColor);
        return gradientDrawable;
    }

    /**
     * The background, border color and border width are all run through
     * getAbsoluteColorFromResource, so each may be a resource id or a literal value.
     */
    public static Drawable newDrawableWithBackgroundAndRadius(Resources res, SNButtonUICustomization buttonUICustomization){

        int backgroundColor = getAbsoluteColorFromResource(res, buttonUICustomization.getBackgroundColor());
        int mBorderColor = getAbsoluteColorFromResource(res, buttonUICustomization.getBorderColor());
        int mBorderWidth = getAbsoluteColorFromResource(res, buttonUICustomization.getBorderWidth());

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(buttonUICustomization.getCornerRadius());
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setStroke(mBorderWidth, mBorderColor);

        return gradientDrawable;
    }
    /**
     * Copies each entry into resultIntent according to the runtime type of its value. Nested maps
     * are flattened into the same intent, so their keys share one namespace, and a later key with
     * the same name replaces an earlier extra. Entries whose value matches no branch, null
     * included, are removed from scanResults itself, so the caller's map is changed.
     */
    public static void parseMapToIntent(Map<String, Object> scanResults, Intent resultIntent) {
        Iterator resultsIterator = scanResults.entrySet().iterator();

        Log.d(TAG,"Results received from scanner. begin parsing into intent");

        while (resultsIterator.hasNext()) {
            Map.Entry pair = (Map.Entry) resultsIterator.next();
            if(Integer.class.isInstance(pair.getValue())){
                int value = (int) pair.getValue();
                resultIntent.putExtra(String.valueOf(pair.getKey()), value);
                System.out.println(pair.getValue() + " was inserted to intent as int");
            }
            else if(Float.class.isInstance(pair.getValue())){
                float value = (float) pair.getValue();
                resultIntent.putExtra(String.valueOf(pair.getKey()), value);
                System.out.println(pair.getValue() + " was inserted to intent as float");
            }
            else if(Double.class.isInstance(pair.getValue())){
                double value = (double) pair.getValue();
                resultIntent.putExtra(String.valueOf(pair.getKey()), value);
                System.out.println(pair.getValue() + " was inserted to intent as double");
            }
            else if(pair.getValue() instanceof String){
                String value = (String) pair.getValue();
                resultIntent.putExtra(String.valueOf(pair.getKey()), value);
                System.out.println(pair.getValue() + " was inserted to intent as String");
            }
            else if(pair.getValue() instanceof Map){
                if(!addDateToIntent((String)pair.getKey(), (Map) pair.getValue(), resultIntent)){
                    Map pairValue = (Map) pair.getValue();
                    parseMapToIntent(pairValue, resultIntent);
                    System.out.println(pair.getValue() + " is being parsed as map");
                }
            }
            else if(pair.getValue() instanceof Bitmap){
                Bitmap bitmap = (Bitmap) pair.getValue();
                byte[] byteArray = bitmapToJPEGByteArray(bitmap, 90);
                resultIntent.putExtra(String.valueOf(pair.getKey()), byteArray);
                System.out.println(pair.getValue() + " was inserted to intent as JPEG byte array");
            }
            else if(pair.getValue() instanceof Parcelable) {
                Parcelable value = (Parcelable) pair.getValue();
                resultIntent.putExtra(String.valueOf(pair.getKey()), value);
                System.out.println(pair.getValue() + " was inserted to intent as Parcelable");
            }
            else if(pair.getValue() instanceof Serializable) {
                Serializable value = (Serializable) pair.getValue();
                resultIntent.putExtra(String.valueOf(pair.getKey()), value);
                System.out.println(pair.getValue() + " was inserted to intent as Serializable");
            }
            else{
                resultsIterator.remove();
            }
        }
    }

    /**
     * Matches by substring, so a key such as "MRZ_DATE_OF_EXPIRY" also counts as a date. Returning
     * true tells parseMapToIntent not to recurse into the map.
     */
    private static boolean addDateToIntent(String key, Map<String, Object> dateMap, Intent intent){
        if(key.contains("DATE_OF_BIRTH")){
            SNDate date = parseMapToDate(dateMap);
            intent.putExtra(key, date);
            System.out.println("DATE_OF_BIRTH is inserted to intent as date");
            return true;
        }
        if(key.contains("DATE_OF_ISSUE")){
            SNDate date = parseMapToDate(dateMap);
            intent.putExtra(key, date);
            System.out.println("DATE_OF_ISSUE is inserted to intent as date");
            return true;
        }
        if(key.contains("DATE_OF_EXPIRY")){
            SNDate date = parseMapToDate(dateMap);
            intent.putExtra(key, date);
            System.out.println("DATE_OF_EXPIRY is inserted to intent as date");
            return true;
        }
        return false;
    }

    /**
     * Expects Integer values under "DAY", "MONTH" and "YEAR"; a value of another type makes the
     * cast throw. If any of the three is missing, a default SNDate is returned.
     */
    private static SNDate parseMapToDate(Map<String,Object> dateMap){
        Integer day = (Integer) dateMap.get("DAY");
        Integer month = (Integer) dateMap.get("MONTH");
        Integer year = (Integer) dateMap.get("YEAR");
        if(day!=null && month!=null && year!=null){
            return new SNDate(day, month, year);
        }
        else{
            return new SNDate();
        }
    }

    @Keep
    public static Bitmap getBitmapFromDrawable(Context context, @DrawableRes int drawableId) {
        return BitmapFactory.decodeResource(context.getResources(), drawableId);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, such as the main thread. The focus event is sent one second later, and the null check
     * happens only at that time.
     */
    public static void focusOnViewForAccessibility(final View view) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(view==null){
                    Log.e(TAG, "Can't focus on view for accessibility because it's null");
                    return;
                }
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }, 1000);
    }

    /**
     * Scales by densityDpi / 160 (DENSITY_DEFAULT): at 480 dpi the factor is 3.0, so 16 dp becomes
     * 48 px.
     */
    public static float convertDpToPixel(Context ctx,float dp)
    {
        Resources r = ctx.getResources();
        int densityDpi = r.getDisplayMetrics().densityDpi;
        float basedensity = (float) densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        return dp * basedensity;
    }

    /**
     * Returns true only when a non-zero font resource is set and loads. A positive text size is
     * applied even when the result is false, so the caller's fallback font keeps that size.
     */
    private static boolean setSNFontInTV(@NonNull Context context, SNChequeFont font, @NonNull TextView tv){
        if(font == null){
            return false;
        }
        int fontSize = font.getTextSize();
        if (fontSize>0){
            // TextView.setTextSize(float) reads the value in sp.
            tv.setTextSize(fontSize);
        }
        int fontId = font.getFontRes();
        if(fontId!=0){
            try {
                Typeface typeface = ResourcesCompat.getFont(context,fontId);
                setFontInTv(typeface, tv);
                return true;
            } catch (RuntimeException e) {
                e.printStackTrace();
                return false;
            }catch (Exception e1){
                e1.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public static String getCurrentMethodName() {
        // Index 0 is this method's own frame and index 1 is its caller's, so the name returned is
        // that of the method that called this one.
        return new Throwable().getStackTrace()[1].getMethodName();
    }

    /**
     * Falls back to the asset font at defaultFontPath when the font is null, has no resource id,
     * or fails to load.
     */
    public static void applyFontAndSizeForTextView(Context context, SNChequeFont sn_cheque_font, String defaultFontPath, TextView textView){
        boolean appliedCustomFont = setSNFontInTV(context,sn_cheque_font, textView);
        if(!appliedCustomFont){
            setFontInTv(defaultFontPath, textView, context.getAssets());
        }
    }

    public static boolean isAppInForeground(Context context, String method) {
        boolean isInForeground = false;
        try {
            // get() blocks the calling thread until the task returns; on failure or interruption
            // the result stays false.
            isInForeground = new SNForegroundCheckTask().execute(context).get();
        } catch (ExecutionException | InterruptedException e){
            SNLogger.getInstance().e(TAG,getCurrentMethodName(), e);
        }
        SNLogger.getInstance().d(TAG,getCurrentMethodName(), method + " Is app in foreground? " + isInForeground);
        return isInForeground;
    }

    /**
     * Treats the value first as a color resource id; if the lookup throws, the value is taken as a
     * literal ARGB color. For example, 0xFFFF0000 is not a resource id, so it is returned
     * unchanged.
     */
    public static int getAbsoluteColorFromResource(Resources res, int color){
        int absoluteColor;
        try {
            absoluteColor = res.getColor(color);
        }catch (Exception e){
            absoluteColor = color;
        }
        return absoluteColor;
    }

    public static void setKeyboardVisibilityListener(Activity activity, final SNKeyboardVisibilityListener listener) {
        final View contentView = activity.findViewById(android.R.id.content);
        // Nothing removes this listener, so it stays attached to the content view's tree observer
        // for as long as that observer lives.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int mPreviousHeight;

            @Override
            public void onGlobalLayout() {
                int newHeight = contentView.getHeight();
                // mPreviousHeight starts at 0, so the first layout only records the height and
                // reports nothing.
                if (mPreviousHeight != 0) {
                    // A drop such as 1800 to 1100 reports the keyboard shown; a rise back to 1800
                    // reports it hidden. Equal heights report nothing.
                    if (mPreviousHeight > newHeight) {
                        // Height decreased: keyboard was shown
                        listener.onKeyboardVisibilityChanged(true);
                    }
                    else if (mPreviousHeight < newHeight) {
                        // Height increased: keyboard was hidden
                        listener.onKeyboardVisibilityChanged(false);
                    }
                }
                mPreviousHeight = newHeight;
            }
        });
    }
}
