package com.valvinia.mobile.ui.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Sizes for the screen at hand: dp and sp to pixels, the screen's size, and which density class
 * (medium, high, x-large ...) the device belongs to.
 */
public class ResolutionUtils {

	/** dp to whole pixels. */
	public static int getPixels(double dp, Resources resources) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, resources.getDisplayMetrics());
	}

	/** sp to pixels. */
	public static float getPixelsFromSP(float sp, Resources resources) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
	}

	private static int density(Resources resources) {
		return resources.getDisplayMetrics().densityDpi;
	}

	public static boolean isMetricsMEDIUM(Resources resources) {
		return density(resources) <= DisplayMetrics.DENSITY_MEDIUM;
	}

	public static boolean isMetricsHighOrMEDIUM(Resources resources) {
		return density(resources) <= DisplayMetrics.DENSITY_HIGH;
	}

	public static boolean isMetricsXLARGE(Resources resources) {
		return density(resources) == DisplayMetrics.DENSITY_XHIGH;
	}

	public static boolean isMetricsBiggerThenXLARGE(Resources resources) {
		return density(resources) > DisplayMetrics.DENSITY_XHIGH;
	}

	public static boolean isMetricsDENSITY560(Resources resources) {
		return density(resources) == DisplayMetrics.DENSITY_560;
	}

	public static boolean isMetricsXXLARGE(Resources resources) {
		return density(resources) == DisplayMetrics.DENSITY_XXHIGH;
	}

	public static boolean isMetricsXXXLARGEOrBigger(Resources resources) {
		return density(resources) >= DisplayMetrics.DENSITY_XXXHIGH;
	}

	/** The density class's name: mdpi, hdpi, xhdpi, xxhdpi or xxxhdpi. */
	public static String getMetricsSizeName(Resources resources) {
		int dpi = density(resources);
		if (dpi <= DisplayMetrics.DENSITY_MEDIUM) return "mdpi";
		if (dpi <= DisplayMetrics.DENSITY_HIGH) return "hdpi";
		if (dpi <= DisplayMetrics.DENSITY_XHIGH) return "xhdpi";
		if (dpi <= DisplayMetrics.DENSITY_XXHIGH) return "xxhdpi";
		return "xxxhdpi";
	}

	public static int getScreenHeight(Context context, Resources resources) {
		return resources.getDisplayMetrics().heightPixels;
	}

	public static int getScreenWidth(Context context, Resources resources) {
		return resources.getDisplayMetrics().widthPixels;
	}

	/** The screen size class (Configuration.SCREENLAYOUT_SIZE_SMALL ... XLARGE). */
	public static int getScreenSize(Resources resources) {
		return resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** The device's maker and model, e.g. "samsung SM-G960F". */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model != null && manufacturer != null && model.startsWith(manufacturer)) {
			return model;
		}
		return manufacturer + " " + model;
	}
}
