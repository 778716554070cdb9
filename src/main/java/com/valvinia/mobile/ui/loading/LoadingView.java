/*
 * Slides a content view down out of sight by its parent's full height while a loading layout
 * shows, then slides it back when loading ends. The constructor inflates the loading layout into
 * loadingParent and builds two opposite 600 ms translate animations. showLoading and hideLoading
 * start them, and onAnimationEnd, which listens to both, shows the loading parent, fires the
 * callbacks and clears the busy flags.
 */
package com.valvinia.mobile.ui.loading;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class LoadingView implements Animation.AnimationListener{

	
	private final int DURATION = 600;
	/**
	 * Busy flags drop repeat calls while an animation runs. They are cleared only in
	 * onAnimationEnd, and the force setters reset them by hand.
	 */
	private boolean isAnimatingShow = false;
	private boolean isAnimatingHide = false;
	
	private Context context;
	private ViewGroup loadingParent;
	private View animatedView;
	private int loadingLayoutId;

	private LayoutInflater inflater;
	private LinearLayout loadingLayout;
	private View contentView;

	// animations:
	private TranslateAnimation animationOut;
	private TranslateAnimation animationIn;
	
	public LoadingView(Activity activity, ViewGroup loadingParent, View animatedView,
			int loadingLayoutId, int loadingImageId) {
		super();
		this.context = activity;
		this.loadingParent = loadingParent;
		this.loadingLayoutId = loadingLayoutId;
		this.animatedView = animatedView;
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// translations animations: 
		animationOut = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 1);
		// animationOut moves animatedView from Y 0 down to one parent height; animationIn starts
		// one parent height down and returns to 0. Fill-after keeps the view at each end position.
		animationIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1,
				Animation.RELATIVE_TO_PARENT, 0);
		animationOut.setDuration(DURATION);
		animationIn.setDuration(DURATION);
		animationOut.setFillAfter(true);
		animationIn.setFillAfter(true);
		animationIn.setAnimationListener(this);
		animationOut.setAnimationListener(this);
		
		initLoadingView();
	}

	public void initLoadingView() {
		contentView = inflater.inflate(loadingLayoutId, loadingLayout);
		loadingParent.addView(contentView);
	}

	public void showLoading(OnPostShowLoading onPostShowLoading) {
		if(isAnimatingShow){
			return;
		}
		isAnimatingShow = true;
		// Replaced on each accepted call, so showLoading() with no argument clears a callback set
		// earlier.
		this.onPostShowLoading = onPostShowLoading;
		animatedView.startAnimation(animationOut);
	}
	
	public void forceIsAnimatingShow(boolean isAnimatingShow){
		this.isAnimatingShow = isAnimatingShow;
	}

	public void forceIsAnimatingHide(boolean isAnimatingHide){
		this.isAnimatingHide  = isAnimatingHide;
	}
	
	public void showLoading() {
		showLoading(null);
	}

	public void hideLoading() {
		if(isAnimatingHide){
			return;
		}
		
		isAnimatingHide = true;
		// Unlike showing, the loading parent is hidden at once, before the content slides back.
		loadingParent.setVisibility(View.GONE);
		animatedView.startAnimation(animationIn);
	}

	/**
	 * Skips the busy check and does not set the flag, but onAnimationEnd still clears it when this
	 * animation ends.
	 */
	public void forceHideLoading() {
		loadingParent.setVisibility(View.GONE);
		animatedView.startAnimation(animationIn);
	}

	public void forceShowLoading() {
		animatedView.startAnimation(animationOut);
	}

	//--------- Listeners ---------//
	
	private OnPostShowLoading onPostShowLoading;
	private OnPostHideLoading onPostHideLoading;

	

	public void setOnPostHideLoading(OnPostHideLoading onPostHideLoading) {
		this.onPostHideLoading = onPostHideLoading;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		// Tells the two animations apart by instance, since one listener serves both.
		if (anim.equals(animationOut)) {
			loadingParent.setVisibility(View.VISIBLE);
			if(onPostShowLoading != null)
				onPostShowLoading.onPostShowLoading();
			isAnimatingShow = false;
		}else if (anim.equals(animationIn)) {
			if(onPostHideLoading != null)
				onPostHideLoading.onPostHideLoading();
			isAnimatingHide = false;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	//------------- Inner Classes -------------//
	
	public interface OnPostShowLoading {
		public void onPostShowLoading();
	}

	public interface OnPostHideLoading {
		public void onPostHideLoading();
	}

}
