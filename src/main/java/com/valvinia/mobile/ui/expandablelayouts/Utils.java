package com.valvinia.mobile.ui.expandablelayouts;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.PathInterpolator;

/**
 * The interpolators an ExpandableRelativeLayout can open and close with, chosen by number.
 */
public class Utils {

	public static final int ACCELERATE_DECELERATE_INTERPOLATOR = 0;
	public static final int ACCELERATE_INTERPOLATOR = 1;
	public static final int ANTICIPATE_INTERPOLATOR = 2;
	public static final int ANTICIPATE_OVERSHOOT_INTERPOLATOR = 3;
	public static final int BOUNCE_INTERPOLATOR = 4;
	public static final int DECELERATE_INTERPOLATOR = 5;
	public static final int FAST_OUT_LINEAR_IN_INTERPOLATOR = 6;
	public static final int FAST_OUT_SLOW_IN_INTERPOLATOR = 7;
	public static final int LINEAR_INTERPOLATOR = 8;
	public static final int LINEAR_OUT_SLOW_IN_INTERPOLATOR = 9;
	public static final int OVERSHOOT_INTERPOLATOR = 10;

	public static TimeInterpolator createInterpolator(int interpolatorType) {
		switch (interpolatorType) {
			case ACCELERATE_INTERPOLATOR: return new AccelerateInterpolator();
			case ANTICIPATE_INTERPOLATOR: return new AnticipateInterpolator();
			case ANTICIPATE_OVERSHOOT_INTERPOLATOR: return new AnticipateOvershootInterpolator();
			case BOUNCE_INTERPOLATOR: return new BounceInterpolator();
			case DECELERATE_INTERPOLATOR: return new DecelerateInterpolator();
			case FAST_OUT_LINEAR_IN_INTERPOLATOR: return new PathInterpolator(0.4f, 0f, 1f, 1f);
			case FAST_OUT_SLOW_IN_INTERPOLATOR: return new PathInterpolator(0.4f, 0f, 0.2f, 1f);
			case LINEAR_INTERPOLATOR: return new LinearInterpolator();
			case LINEAR_OUT_SLOW_IN_INTERPOLATOR: return new PathInterpolator(0f, 0f, 0.2f, 1f);
			case OVERSHOOT_INTERPOLATOR: return new OvershootInterpolator();
			default: return new AccelerateDecelerateInterpolator();
		}
	}
}
