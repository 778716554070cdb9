/*
 * Animates a view's layout height between two integers, writing each frame's value into its layout
 * params.
 */
package com.valvinia.mobile.ui.utils;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimationUtils {

	
	/** Animates the layout height of the view between the two given values.
*/
public static void startVisibleGoneAnimation(final View view,int getHeight,int durationValue,int duration,AnimatorListenerAdapter AnimationListener){
	// getHeight is the start height, durationValue is the end height, and duration is in
	// milliseconds. For example, 0 to 200 over 300 grows the view to 200 px.
	final ValueAnimator valueAnimator = ValueAnimator.ofInt(getHeight,durationValue);
	if(AnimationListener!=null)
		valueAnimator.addListener(AnimationListener);
	valueAnimator.setDuration(duration);
	valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){

	    @Override
	    public void onAnimationUpdate(ValueAnimator valueAnimator) {
	        int animatedValue = (Integer)valueAnimator.getAnimatedValue();
	        // The view must already have layout params. requestLayout makes the new height take
	        // effect.
	        view.getLayoutParams().height = animatedValue;
	        view.requestLayout();
	    }
	});
	valueAnimator.start();
}
}
