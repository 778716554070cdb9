/*
 * Shows and hides a loading container by sliding a separate view with a 600 ms vertical
 * translation, and only switches the container's visibility once that time has passed. The
 * constructor builds both animations and then inflates the loading layout into the container.
 * showLoading and hideLoading each guard against repeated calls with their own flag and post a
 * delayed runnable that matches the animation length. When a parent fragment has been set, the
 * runnable notifies it through postShowLoading or postHideLoading after the visibility change.
 */
package com.valvinia.commonbankappservices.creditcard;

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

public class CreditCardsLoadingView implements Animation.AnimationListener  {

    private View animatedView;
    private ViewGroup loadingParent;
    private int loadingLayoutId;
	private LayoutInflater inflater;
    private Context context;
    private LinearLayout loadingLayout;
	private View contentView;
	
	private TranslateAnimation animationOut;
	private TranslateAnimation animationIn;
    private final int DURATION = 600;

    private boolean isAnimatingShow = false;
	private boolean isAnimatingHide = false;
	  
private BranotecFragment parentFragment = null;

public  CreditCardsLoadingView(Activity activity, ViewGroup aLoadingParent, View animView, int loadingLayout_id,int loadingImageId)
{
	context = activity;
	loadingParent = aLoadingParent;
	loadingLayoutId = loadingLayout_id;
	animatedView = animView;
	
	inflater=( LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	// Slides the view down by the full height of its parent: Y goes from 0 to 1.0 of the parent
	// and X stays at 0. animationIn does the reverse, from 1.0 back to 0.
	animationOut = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,  TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,  TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);
	animationIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,  TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,  TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
	animationOut.setDuration(DURATION);
	animationIn.setDuration(DURATION);

	// Fill-after keeps the view at its end position after the animation stops. The delayed
	// runnables call clearAnimation to release it.
	animationOut.setFillAfter(true);
	animationIn.setFillAfter(true);
	  
	animationIn.setAnimationListener(this);
	animationOut.setAnimationListener(this);
	initLoadingView();


}

public void setParentFragment(BranotecFragment aFragment)
{
  parentFragment =  aFragment;
}
public void initLoadingView()
{
    contentView = inflater.inflate(loadingLayoutId, loadingLayout);
    // Adds the inflated layout to the container as a new child, so calling this a second time adds
    // a second copy.
    loadingParent.addView(contentView);
}

//progress methods.
public void showLoading()
{
	// The flag blocks repeated show calls until the runnable resets it about 600 ms later. It does
	// not block hideLoading.
	if( !isAnimatingShow)
	{
		isAnimatingShow = true;
		// The delay equals the slide duration, so the container becomes visible only after the
		// view has slid out.
		animatedView.postDelayed(new Runnable() {
	            @Override
	            public void run() {
		        	animatedView.clearAnimation();
		        	loadingParent.setVisibility(View.VISIBLE);
		        	loadingParent.invalidate();
		        	isAnimatingShow = false;
	        		if (parentFragment != null)  
		        	{
                        LogUtils.d("LOADING VIEW", "parentFragment != null");
		        		parentFragment.postShowLoading();
		        	}

	            }
	        }, animationOut.getDuration());
		animatedView.startAnimation(animationOut);
	}
}

/**
 * Hides loading and sets then visibility to gone (not visible!)
 */
public void hideLoading()
{
        if( !isAnimatingHide )
		{
			isAnimatingHide = true;
			animatedView.postDelayed(new Runnable() {
				// set visibility out
				@Override
				public void run() {
					animatedView.clearAnimation();
					loadingParent.setVisibility(View.GONE);
					isAnimatingHide = false;
					if (parentFragment != null)
                    {
                        LogUtils.d("LOADING VIEW", "parentFragment != null");
                        parentFragment.postHideLoading();
                    }
				}
			}, animationOut.getDuration());
			// Slides the view back in while the container is still shown. The runnable sets the
			// container to GONE after a delay taken from animationOut, which has the same 600 ms
			// duration as animationIn.
			animatedView.startAnimation(animationIn);
            LogUtils.d("LOADING VIEW", "isAnimatingHide = false");
		}
}

    @Override
    public void onAnimationEnd(Animation anim) {
        if (anim.equals(animationOut) || !anim.equals(animationIn))
        {
        }
    }
    @Override
    public void onAnimationRepeat(Animation anim) {}
    @Override
    public void onAnimationStart(Animation anim) {}
	

}
