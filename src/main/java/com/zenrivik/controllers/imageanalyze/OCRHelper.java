package com.zenrivik.controllers.imageanalyze;

import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;

import com.zenrivik.intent.CaptureIntent;

import org.opencv.core.Mat;
import org.opencv.core.Rect;

/**
 * Helping class for mapping view points with video points
 */
public class OCRHelper {

    /**
     * Virtual screen size constants used when mapping view points.
     */
    private static final int VIRTUAL_WIDTH = 480;
    private static final int VIRTUAL_HEIGHT = 320;

    /**
     * Computed once when the class loads, so later changes to the video resolution, such as the
     * swap in calculateVideoStillMatRatio, do not update it.
     */
    private static final float videoAR = (float) CameraConfigurationManager.videoResolutionWidth / CameraConfigurationManager.videoResolutionHeight;

    /**
     * Scale width and scale height of image mats
     */
    public static float scaleWidth, scaleHeight;

    /**
     * Scales the rect by the screen/video ratio and stores it in a bundle together with the quad corners
     * @param rect the Rect to convert; its x, y and width are scaled in place
     * @param bottomLeft quad parameter
     * @param bottomRight quad parameter
     * @param topLeft quad parameter
     * @param topRight quad parameter
     * @return intent bundle parameters, or null if rect is null
     */
    public static Bundle rectToBundle(Rect rect, float[] bottomLeft, float[] bottomRight, float[] topLeft, float[] topRight) {
        if (rect == null) return null;
        Bundle bundle = new Bundle();
        // The caller's rect is changed in place. x and width use the width ratio, y uses the
        // height ratio, and height is left as is.
        rect.x = (int)(rect.x*(CameraConfigurationManager.screenAndVideoRatioWidth));
        rect.y = (int)(rect.y*(CameraConfigurationManager.screenAndVideoRatioHeight));
        rect.width = (int)(rect.width*(CameraConfigurationManager.screenAndVideoRatioWidth));
        bundle.putInt("x", rect.x);
        bundle.putInt("y", rect.y);
        bundle.putInt("width", rect.width);
        bundle.putInt("height", rect.height);

        bundle.putFloatArray("INTENT_CHECK_QUADS_BOTTOM_LEFT", bottomLeft);
        bundle.putFloatArray("INTENT_CHECK_QUADS_BOTTOM_RIGHT", bottomRight);
        bundle.putFloatArray("INTENT_CHECK_QUADS_TOP_LEFT", topLeft);
        bundle.putFloatArray("INTENT_CHECK_QUADS_TOP_RIGHT", topRight);
        return bundle;
    }

    /**
     * methods for finding ImageView ratio
     * @return resized image size
     */
    public static Point resizeImageForImageView(){
        float mult = -1f;
        int imgWidth = CameraConfigurationManager.videoResolutionWidth;
        int imgHeight = CameraConfigurationManager.videoResolutionHeight;
        int ivWidth = -1, ivHeight = -1;

        // Fits the longer video side to the matching screen side scaled by the ratio, then derives
        // the other side from the aspect. Example: video 1280x720, screen x 1920, ratio 0.5 gives
        // 960 and 960*0.5625 = 540.
        if (imgHeight > imgWidth) {
            ivHeight = (int)(CameraConfigurationManager.screenResolution.y*(CameraConfigurationManager.screenAndVideoRatioHeight));
            mult = (float) imgWidth / (float) imgHeight;
            ivWidth = (int) (ivHeight * mult);
        } else if (imgWidth > imgHeight){
            ivWidth = (int)(CameraConfigurationManager.screenResolution.x*(CameraConfigurationManager.screenAndVideoRatioWidth));
            mult = (float) imgHeight / (float) imgWidth;
            ivHeight =(int)(ivWidth*mult);
        } else if (imgHeight == imgWidth){
            ivHeight = CameraConfigurationManager.screenResolution.y;
            ivWidth = CameraConfigurationManager.screenResolution.x;
        }

        return new Point(ivWidth, ivHeight);
    }

    /**
     * get Rect from bundle
     * @param bundle bundle for Rect
     * @return Rect from bundle
     */
    public static Rect bundleToRect(Bundle bundle) {
        // A null bundle gives null. Missing keys read as 0.
        if (bundle == null) return null;
        else return new Rect(bundle.getInt("x"), bundle.getInt("y"),
                bundle.getInt("width"), bundle.getInt("height"));
    }

    private static Matrix tranMatrix;

    /**
     * return transformation Matrix
     * @return transformation matrix
     */
    public static Matrix getTransformationMatris(){
        return tranMatrix;
    }

    /**
     * methods for finding Checking area of captured environments
     * @param checkRect the check area in display coordinates
     * @param mat the current still mat
     * @param bitmapWidth the display width
     * @param bitmap the video mat
     * @return ratioRect, or null if checkRect or mat is null
     */
    public static Rect calculateVideoStillMatRatio(Rect checkRect, Mat mat, int bitmapWidth, Mat bitmap) {
        // Besides returning the rect, this sets the static scaleWidth and scaleHeight as a side
        // effect.
        if (checkRect == null || mat == null) return null;
        Rect ratioRect = new Rect();
        if (CameraManagerController.sessionType == CaptureIntent.SessionType.TEST)
        {
            if ((CameraManagerController.imageType == CaptureIntent.TISDocumentType.FULL_PAGE)
                    || (CameraManagerController.sessionType == CaptureIntent.SessionType.PORTRAIT)) {

                // Makes height the longer side. The swap persists in the shared fields, so later
                // readers see portrait values and a second call does not swap back.
                if ( CameraConfigurationManager.videoResolutionWidth > CameraConfigurationManager.videoResolutionHeight ) {
                    // always change width and height for this config
                    int tmpData = CameraConfigurationManager.videoResolutionHeight;
                    CameraConfigurationManager.videoResolutionHeight = CameraConfigurationManager.videoResolutionWidth;
                    CameraConfigurationManager.videoResolutionWidth = tmpData;
                }

                // Scale is mat size over video size. Example: mat 1080x1920 over video 720x1280
                // gives 1.5 on both axes.
                scaleHeight = mat.height() * 1f / (float) CameraConfigurationManager.videoResolutionHeight * 1f;
                scaleWidth = mat.width() * 1f / (float) CameraConfigurationManager.videoResolutionWidth * 1f;

                // Maps display coordinates onto the mat using the width ratio for all four fields.
                // Example: mat width 1080 over bitmapWidth 540 gives 2, so x 10 becomes 20.
                float ratio =  mat.width() / (float) bitmapWidth * 1f;
                ratioRect.x = (int) ((float) checkRect.x * ratio);
                ratioRect.y = (int) ((float) checkRect.y * ratio);
                ratioRect.width = (int) ((float) checkRect.width * ratio);
                ratioRect.height = (int) ((float) checkRect.height * ratio);
            } else {
                // Here mat width is divided by video height and mat height by video width.
                // ratioRect stays all zeros.
                scaleWidth = mat.width() /(float) (CameraConfigurationManager.videoResolutionHeight) * 1f;
                scaleHeight = mat.height() / (float) (CameraConfigurationManager.videoResolutionWidth) * 1f;
            }
        }
        else {
            // bitmap must be non-null on this path. checkRect itself is returned, not a copy.
            scaleWidth = mat.width() / (float) (bitmap.width()) * 1f;
            scaleHeight = mat.height() / (float) (bitmap.height()) * 1f;
            ratioRect = checkRect;
        }
        return ratioRect;
    }
}
