/*
 * Second half of a flip: when run, it hides the view that was showing, shows the other one, and
 * rotates the newly shown view from edge-on to flat around the center of image1. The background is
 * hidden during this rotation and restored at its end, after which the optional FlipCheckCallBack
 * is told the flip is done.
 */
package com.valvinia.mobile.commonwizards.scan.flip;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

final public class SwapViews implements Runnable {
	private boolean mIsFirstView;
	View image1;
	ImageView backgroundImage;
	ImageView image2;
	DisplayNextView.FlipCheckCallBack flipCheckCallBack;

	public SwapViews(boolean isFirstView, View image1,ImageView image2, ImageView background,DisplayNextView.FlipCheckCallBack callBack) {
		mIsFirstView = isFirstView;
		this.image1 = image1;
		this.image2 = image2;
		backgroundImage = background;
		flipCheckCallBack = callBack;
	}

	public void run() {
		final float centerX = image1.getWidth() / 2.0f;
		final float centerY = image1.getHeight() / 2.0f;
		Flip3dAnimation rotation;

		// True means image1 was showing, so image2 is revealed and raised above its siblings;
		// false reveals image1 instead.
		if (mIsFirstView) {
			image1.setVisibility(View.GONE);
			image2.setVisibility(View.VISIBLE);
			image2.requestFocus();
			image2.bringToFront();

			// Rotates from -90 degrees, where the view is edge-on, to 0, where it faces the user;
			// the other branch starts from +90.
			rotation = new Flip3dAnimation(-90, 0, centerX, centerY);
		} else {
			image2.setVisibility(View.GONE);
			image1.setVisibility(View.VISIBLE);
			image1.requestFocus();

			rotation = new Flip3dAnimation(90, 0, centerX, centerY);
		}

		rotation.setDuration(500);
		// fillAfter keeps the final 0-degree transform applied after the 500 ms run ends.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());

		if (mIsFirstView)
			image2.startAnimation(rotation);
		else
			image1.startAnimation(rotation);

		rotation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				if (backgroundImage != null)
					backgroundImage.setVisibility(View.GONE);
			}

			public void onAnimationRepeat(Animation animation) {}

			public void onAnimationEnd(Animation animation) {
				if (backgroundImage != null)
					backgroundImage.setVisibility(View.VISIBLE);

				if (flipCheckCallBack != null)
					flipCheckCallBack.onFlipEnd();
			}
		});
	}
}
