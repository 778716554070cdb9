/*
 * Runnable that DisplayNextWizard posts to the first layout's queue when its animation ends, so
 * the swap runs on the UI thread. It hides the visible layout, shows the other one and plays a
 * Flip3dAnimation on the newly shown layout. When that animation ends, it reports completion
 * through SwapWizardCallBack.onSwapEnd.
 */
package com.valvinia.mobile.commonwizards;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.valvinia.mobile.commonwizards.scan.flip.Flip3dAnimation;

/**
 * This class is responsible for making the wizards layout swap and animate
 */
public final class SwapWizards implements Runnable {
    private boolean mIsFirstView;
    private RelativeLayout firstLayout,secondLayout;
	private SwapWizardCallBack swapWizardCallBack;

    /**
     * {@link SwapWizards} CTOR
     * 
     * @param position
     *            the current view position in order to determine the animation
     *            style
     */
    public SwapWizards(SwapWizardCallBack swapWizardCallBack, boolean position, RelativeLayout firstLayout,RelativeLayout firstSubLayout,RelativeLayout secondLayout) {
        mIsFirstView = position;
        this.firstLayout=firstLayout;
        this.secondLayout=secondLayout;
        this.swapWizardCallBack=swapWizardCallBack;
    }

    @Override
    public void run() {

        // The pivot takes x from firstLayout's width and y from secondLayout's height: a first
        // layout 400 wide and a second layout 600 tall give (200, 300).
        final float centerX = firstLayout.getWidth() / 2.0f;
        final float centerY = secondLayout.getHeight() / 2.0f;

        Flip3dAnimation rotation;

        // True means the first layout is showing, so the flip brings in the second layout starting
        // from -120. Otherwise the first layout comes in starting from 120. Both end at 0.
        if (mIsFirstView) {
            firstLayout.setVisibility(View.INVISIBLE);
            secondLayout.setVisibility(View.VISIBLE);
            secondLayout.requestFocus();

            rotation = new Flip3dAnimation(-120, 0, centerX, centerY);
        } else {
            secondLayout.setVisibility(View.INVISIBLE);
            firstLayout.setVisibility(View.VISIBLE);
            firstLayout.requestFocus();

            rotation = new Flip3dAnimation(120, 0, centerX, centerY);
        }

        
      rotation.setDuration(500);
        // Keeps the final transform after the 500 ms run ends instead of snapping back.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());
        
        if (mIsFirstView) {
            secondLayout.startAnimation(rotation);
        } else {
            firstLayout.startAnimation(rotation);
        }
        rotation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				swapWizardCallBack.onSwapEnd();
			}
        	
        });
    }
    
    /**
     * Notified when the flip animation on the incoming layout finishes.
     */
    public interface SwapWizardCallBack{
    	public void onSwapEnd();
    }
}
