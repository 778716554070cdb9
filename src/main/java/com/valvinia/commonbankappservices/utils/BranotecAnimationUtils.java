package com.valvinia.commonbankappservices.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades of the worlds' balance headers and the side menu's sections.
 */
public class BranotecAnimationUtils {

	/**
	 * An alpha fade of the given view, kept after it ends. With reverse the view fades out and is
	 * left invisible; otherwise it is made visible as the fade in starts.
	 */
	public static AlphaAnimation createFadeInAnimation(final View view, final boolean reverse, long duration) {
		AlphaAnimation animation = reverse ? new AlphaAnimation(1f, 0f) : new AlphaAnimation(0f, 1f);
		animation.setDuration(duration);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (!reverse) {
					view.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (reverse) {
					view.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		return animation;
	}
}
