package com.valvinia.mobile.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valvinia.mobile.ui.loading.LoadingView;

public class LoadingViewNoAnim {

	private final int DURATION = 600;
	private boolean isAnimatingShow = false;
	private boolean isAnimatingHide = false;
	private Context context;
	private ViewGroup loadingParent;
	private LinearLayout loadingLayout;
	private View contentView;
	private LayoutInflater inflater;
	private LoadingView.OnPostShowLoading onPostShowLoading;
	private LoadingView.OnPostHideLoading onPostHideLoading;
	private int loadingLayoutId;
	private View animatedView;
	
	/**
	 * 
	 * Constructor used to allow the class have the context to where it will be added
	 * @param activity - current activity.
	 * @param loadingParent  - parent of the loading layout.
	 * @param animatedView  - view to be hidden while the loading is shown.
	 * @param loadingLayout - layout ID to be inflated in the loading view.
	 * @param loadingImage - image ID, not used.
	 * 
	 * **/
	public LoadingViewNoAnim(Activity activity, ViewGroup loadingParent, View animatedView, int loadingLayout, int loadingImage) {	
		this.context = activity;
		this.loadingParent = loadingParent;
		this.loadingLayoutId = loadingLayout;
		this.animatedView = animatedView;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initLoadingView();
	}
	
	/**
	 * 
	 * inflate the loading view to the content view of the parent layout.
	 * 
	 * **/
	public void initLoadingView() {
		contentView = inflater.inflate(loadingLayoutId, loadingLayout);
		loadingParent.addView(contentView);
	}
	
	/**
	 * 
	 * Shows the loading without animation.
	 * 
	 * **/
	public void showLoading(final LoadingView.OnPostShowLoading onPostShowLoading) {
		if(!isAnimatingShow){
			isAnimatingShow = true;
			this.onPostShowLoading = onPostShowLoading;
			animatedView.setVisibility(View.GONE);
			loadingParent.setVisibility(View.VISIBLE);
			if(onPostShowLoading != null){
				onPostShowLoading.onPostShowLoading();
			}
			isAnimatingShow = false;
		}
	}

	/**
	 * 
	 * Hides the loading without animation.
	 * 
	 * **/
	public void hideLoading() {
		if(!isAnimatingHide){
			isAnimatingHide = true;
			loadingParent.setVisibility(View.GONE);
			animatedView.setVisibility(View.VISIBLE);
			if(onPostHideLoading != null){
				onPostHideLoading.onPostHideLoading();
			}
			isAnimatingHide = false;
		}
	}
	
	public void setOnPostHideLoading(LoadingView.OnPostHideLoading onPostHideLoading) {
		this.onPostHideLoading = onPostHideLoading;
	}

}
