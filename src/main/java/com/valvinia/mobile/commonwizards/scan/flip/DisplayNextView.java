/*
 * Listens to the first half of a flip between two views. It hides the background while that
 * animation runs. When the animation ends, it posts a SwapViews task to image1's queue, which
 * switches the visible view and plays the second half.
 */
package com.valvinia.mobile.commonwizards.scan.flip;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final public class DisplayNextView implements Animation.AnimationListener {

	private boolean mCurrentView;
	View image1;
	ImageView backgroundImage;
	ImageView image2;
	FlipCheckCallBack flipCheckCallBack;

	public DisplayNextView(boolean currentView, View image1, ImageView image2, ImageView background, FlipCheckCallBack callBack) {
		
		mCurrentView = currentView;
		
		this.image1 = image1;
		this.image2 = image2;
		this.backgroundImage = background;
		this.flipCheckCallBack = callBack;
	}

	public void onAnimationStart(Animation animation) {
		if (backgroundImage != null)
			backgroundImage.setVisibility(View.INVISIBLE);
	}

	public void onAnimationEnd(Animation animation) {
		// Posting defers the swap until after this end callback returns, rather than changing
		// visibility inside it.
		image1.post(new SwapViews(mCurrentView, image1,image2, backgroundImage, flipCheckCallBack));
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public interface FlipCheckCallBack {
		void onFlipEnd();
	}
}
