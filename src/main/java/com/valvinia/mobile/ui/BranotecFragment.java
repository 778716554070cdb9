/*
 * Base fragment that exposes its injected services and a shared LoadingView, and decides when a
 * subclass's initData runs. In parallel request mode, or when the world-load-parallel key is set,
 * onViewCreated calls initData on every view creation. In on-demand mode initData runs only
 * through initDataOnDemand, at most once per instance. If that call happens while the session is
 * null, it is retried when the view is created. hideLoading and forceHideLoading also mark the
 * data as loaded.
 */
package com.valvinia.mobile.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.loading.LoadingView;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.branotec.entities.transaction.enums.ServerRequestMode;

import java.util.LinkedList;
import java.util.Queue;

import roboguice.fragment.RoboFragment;

/**
 * Base fragment. Subclasses build their view in onCreateViewInit and load their data in initData.
 * Either of the session modes below can trigger initData. The host must be a BranotecActivity, or
 * the OutOfMemoryError handlers fail with ClassCastException.
 */
public class BranotecFragment extends RoboFragment {

	private final String TAG = getClass().getSimpleName();

	protected void log(String string) {
		LogUtils.d(TAG, string);
	}

	@Inject
	private InvocationApi invocationApi;

	@Inject
	private ErrorHandlingManager errorHandlingManager;


	@Inject
	private CacheWithMetaData cache;

	@Inject
	private Navigator navigator;

	@Inject
	protected Injector injector;

	protected LoadingView loadingView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Stays null if inflation runs out of memory: the session is then marked as logged out
		// after login with a general error, and the navigator is asked to close the application.
		View view = null;
		try {
			view = onCreateViewInit(inflater, container, savedInstanceState);
		} catch (OutOfMemoryError e) {
			LogUtils.e(TAG, "OutOfMemoryError", e);
			((BranotecActivity) getActivity()).getUserSessionData().setLoggedIn(
					false);
			((BranotecActivity) getActivity()).getUserSessionData().setAfterLogin(
					true);
			((BranotecActivity) getActivity()).getUserSessionData()
					.setShowGeneralException(true);
			((BranotecActivity) getActivity()).getNavigator().closeApplication(
					getActivity(), true, true);
		}
		return view;
	}

	/**
	 * Subclasses override this; the default null gives the fragment no view.
	 */
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			// Either parallel flag triggers initData immediately. This path neither checks nor
			// sets isInitDataCalledOnce, so a recreated view loads again.
			boolean isMakeNetworkCallsLoad = (getUserSessionData().getServerRequestMode().equals(ServerRequestMode.REQUEST_PARALLEL) || UserSessionData.getInstance().getAndroidData().getKeys().isWorldLoadParallel());
			if (isMakeNetworkCallsLoad){
				log("onViewCreated-initdata");
				initData();
			} else {
				// Set only when initDataOnDemand ran while the session was null, so the deferred
				// load is retried once the view exists.
				if (initDataOnDemandWaitingForOnViewCreated){
					initDataOnDemand();
				}
			}
		} catch (OutOfMemoryError e) {
			LogUtils.e(TAG, "OutOfMemoryError", e);
			((BranotecActivity) getActivity()).getUserSessionData().setLoggedIn(
					false);
			((BranotecActivity) getActivity()).getUserSessionData().setAfterLogin(
					true);
			((BranotecActivity) getActivity()).getUserSessionData()
					.setShowGeneralException(true);
			((BranotecActivity) getActivity()).getNavigator().closeApplication(
					getActivity(), true, true);
		}
	}

	public InvocationApi getInvocationApi() {
		return invocationApi;
	}

	public ErrorHandlingManager getErrorManager() {
		return errorHandlingManager;
	}

	public UserSessionData getUserSessionData() {
		return UserSessionData.getInstance();
	}

	protected void initData() {

	}

	/**
	 * Ends with hideLoading, so stub data also counts as loaded.
	 */
	protected void initStubData() {
		hideLoading();
	}

	public void showLoading(LoadingView.OnPostShowLoading onPost) {
		if (loadingView != null) {
			loadingView.showLoading(onPost);
		}
	}

	/**
	 * Not null-guarded, unlike showLoading: initLoadingView must have created loadingView first,
	 * or this throws NullPointerException.
	 */
	public void forceIsAnimatingShow(boolean isShowing) {
		loadingView.forceIsAnimatingShow(isShowing);
	}

	public void forceIsAnimatingHide(boolean isHiding) {
		loadingView.forceIsAnimatingHide(isHiding);
	}

	public void showLoading() {
		if (loadingView != null) {
			loadingView.showLoading();
		}
	}

	/**
	 * With a null parent no LoadingView is created, and the null-guarded show and hide methods
	 * then do nothing.
	 */
	public void initLoadingView(ViewGroup loadingParent, View listviewToAnimate,
								int loadingLayoutId, int loadingImageId) {
		if (loadingParent != null) {
			loadingView = new LoadingView(getActivity(), loadingParent,
					listviewToAnimate, loadingLayoutId, loadingImageId);
		}
	}

	public void hideLoading() {
		// Set before the null check, so isDataLoaded becomes true even when the fragment has no
		// loading view.
		dataLoadedFlag = true;
		if (loadingView != null) {
			loadingView.hideLoading();
		}
	}

	public void forceHideLoading() {
		dataLoadedFlag = true;
		if (loadingView != null) {
			loadingView.forceHideLoading();
		}
	}

	public void forceShowLoading() {
		if (loadingView != null) {
			loadingView.forceShowLoading();
		}
	}

	public void hideLoading(
			LoadingView.OnPostHideLoading onPostHideLoading) {
		// Requires an existing loadingView; the callback is installed before hiding so it fires
		// for this hide.
		loadingView.setOnPostHideLoading(onPostHideLoading);
		hideLoading();
	}

	public void postShowLoading() {
	};

	public void postHideLoading() {
	};

	/**
	 * Set by hideLoading, forceHideLoading and setDataLoaded; never reset automatically.
	 */
	private boolean dataLoadedFlag = false;

	public Boolean isDataLoaded() {
		return dataLoadedFlag;
	}
	
	public void setDataLoaded(boolean flag) {
		dataLoadedFlag = flag;
	}

	public void playAnimation() {
	}

	public void handlePagerForExplenation() {
		// Business-app sessions skip the explanation entirely.
		if(!UserSessionData.getInstance().isBusinessApp()) {
			showExplenation();
		}
	}

	public void showExplenation() {
	}

	public void displayMessage() {
	}

	private Queue<String> messageQueue = new LinkedList<String>();

	public Queue<String> getMessageQueue() {
		return messageQueue;
	}

	public void refreshWorld(){

	}

	/**
	 * Ensures on-demand mode calls initData at most once per fragment instance.
	 */
	private boolean isInitDataCalledOnce = false;
	private boolean initDataOnDemandWaitingForOnViewCreated = false;

	public void initDataOnDemand() {

		if (getUserSessionData() == null){
			initDataOnDemandWaitingForOnViewCreated = true;
		}
		// All four conditions must hold: a session exists, the mode is on-demand, parallel world
		// loading is off, and initData has not yet run from here. For example, a second call after
		// a successful first one does nothing.
		if (getUserSessionData() != null && getUserSessionData().getServerRequestMode().equals(ServerRequestMode.REQUEST_ON_DEMAND) && !UserSessionData.getInstance().getAndroidData().getKeys().isWorldLoadParallel() && !isInitDataCalledOnce) {
			log("initDataOnDemand");
			initData();
			isInitDataCalledOnce = true;
		}
	}

	public Navigator getNavigator() {
		return navigator;
	}

	public void setNavigator(Navigator navigator) {
		this.navigator = navigator;
	}

	public CacheWithMetaData getCache() {
		return cache;
	}


}
