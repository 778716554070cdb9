package com.zenrivik.controllers.imageanalyze;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * The sizes a capture session works with: the screen, the camera's video frames, and the ratio
 * between them, shared by the session's views and helpers.
 */
public class CameraConfigurationManager {

    public static long SHOW_CHECK_RECT_BOUNDERIES_DELAY = 0L;

    public static Point screenResolution = new Point();
    public static int videoResolutionWidth;
    public static int videoResolutionHeight;
    public static float screenAndVideoRatioWidth = 1f;
    public static float screenAndVideoRatioHeight = 1f;

    public CameraConfigurationManager(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
