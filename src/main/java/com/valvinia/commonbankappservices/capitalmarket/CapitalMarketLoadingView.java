/*
 * Shows and hides a loading layout by sliding a separate content view down out of its parent and
 * back up, then switching the loading container's visibility once the 600 ms slide has passed. The
 * constructor inflates the loading layout into the container once. showLoading and hideLoading
 * each start an animation and post a runnable with the same delay. That runnable clears the
 * animation, switches visibility and notifies the optional parent fragment through postShowLoading
 * or postHideLoading. Flags kept per direction make a repeated call during a running slide a
 * no-op.
 */
package com.valvinia.commonbankappservices.capitalmarket;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.utils.LogUtils;

public class CapitalMarketLoadingView  implements Animation.AnimationListener
{
    /**
     * Slide length in milliseconds; it is also the delay of the runnables that finish each
     * transition.
     */
    private final int  DURATION            = 600;
    
    private LinearLayout loadingLayout;
    private ViewGroup loadingParent;
    private int loadingLayoutId;
    private Context context;
    private LayoutInflater inflater;
    private View contentView;
    private View animatedView;
    private TranslateAnimation animationOut;
    private TranslateAnimation animationIn;
    /**
     * Set while a show transition is pending and reset inside its runnable; show and hide have
     * separate flags, so their transitions can overlap.
     */
    private boolean                   isAnimatingShow   = false;
    private boolean                   isAnimatingHide   = false;

    
    private BranotecFragment parentFragment = null;
	
	/**
	 * Both animations are built and hooked to this listener before initLoadingView runs, so
	 * loadingParent holds its inflated content from construction on.
	 */
	public CapitalMarketLoadingView(Activity aContext, ViewGroup loadingParent, View animatedView, int loadingLayoutId, int loadingImageId) 
	{
		context =  aContext;
	    this.loadingParent = loadingParent;
		this.loadingLayoutId = loadingLayoutId;
		this.animatedView = animatedView;
        
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    // Y moves from 0 to 1 times the parent's height, pushing animatedView fully below;
	    // animationIn runs the reverse, from 1 back to 0.
	    animationOut = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0,TranslateAnimation.RELATIVE_TO_PARENT, 0,TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 1f);
		animationIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0,TranslateAnimation.RELATIVE_TO_PARENT, 0,TranslateAnimation.RELATIVE_TO_PARENT, 1f, TranslateAnimation.RELATIVE_TO_PARENT, 0f);

		animationOut.setDuration(DURATION);
		animationIn.setDuration(DURATION);
		
		// Keeps the view at its end position until the runnable calls clearAnimation.
		animationOut.setFillAfter(true);
		animationIn.setFillAfter(true);

		animationIn.setAnimationListener(this);
		animationOut.setAnimationListener(this);
		
		initLoadingView();
	}
	
	/**
	 * Optional; when it is null the show and hide runnables skip the fragment notification.
	 */
	public void setParentFragment(BranotecFragment aFragment){
		parentFragment = aFragment;
	}
	
	public void initLoadingView() {
	    
        contentView = inflater.inflate(loadingLayoutId, loadingLayout);
        loadingParent.addView(contentView);
	}
	
	/**
	 * Example: at t=0 animatedView starts sliding out; at t=600 ms the runnable clears the
	 * animation, makes loadingParent visible and calls postShowLoading.
	 */
	public void showLoading() {

		 if (!isAnimatingShow) {
		        
		        isAnimatingShow = true;
		        animatedView.postDelayed(new Runnable() {
		                    @Override   
		                    public void run() {
		                        // Drops the filled-after transform so that the next animation
		                        // starts from the view's laid-out position.
		                        animatedView.clearAnimation();
		                        loadingParent.setVisibility(View.VISIBLE);
		                        loadingParent.invalidate();
		                        isAnimatingShow = false;
		                        if(parentFragment != null){
		                        	LogUtils.d("LOADING VIEW", "parentFragment != null");
		                        	parentFragment.postShowLoading();
		                        }
		                    }
		                },animationOut.getDuration());
		        animatedView.startAnimation(animationOut);
		    }
	}
	
	public void hideLoading() {

		 if (!isAnimatingHide) {
		        isAnimatingHide = true;

		        // The delay reads animationOut's duration; both animations use DURATION, so it
		        // matches animationIn's length.
		        animatedView.postDelayed(new Runnable() {
		                    @Override   
		                    public void run() {
		                        animatedView.clearAnimation();
		                        // GONE also frees the container's space in layout, unlike
		                        // INVISIBLE.
		                        loadingParent.setVisibility(View.GONE);

		        			    isAnimatingHide = false;
		        				  if(parentFragment != null){
		        					  LogUtils.d("LOADING VIEW", "parentFragment != null");
		        					  parentFragment.postHideLoading();
		        				  }
		                    }
		                },animationOut.getDuration());
		        animatedView.startAnimation(animationIn);
		        LogUtils.d("LOADING VIEW", "isAnimatingHide = false");
		    }
	}

    @Override
    public void onAnimationEnd(Animation animation) {
        if(animation.equals(animationOut)){
            
        }else if(animation.equals(animationIn)){

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }

    @Override
    public void onAnimationStart(Animation animation) {
        
    }
}
