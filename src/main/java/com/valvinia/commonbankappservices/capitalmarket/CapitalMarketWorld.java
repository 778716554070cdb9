/*
 * Fragment screen that lists the user's capital-market securities in a pinned-header expandable
 * list and loads its data in two chained requests. onCreateViewInit looks up the views, builds the
 * CapitalMarketAdapter with picker show and hide listeners, and prepares the loading view.
 * initData, also reached from the refresh button through refreshData, shows loading and requests
 * the market summary; only a non-null summary leads to the securities portfolio request. Results
 * reach the adapter through setDashboardData and setListData, and each callback outcome hides
 * loading and calls the adapter's postLoading. Warnings and failures queue messages, which
 * displayMessage shows only while this world is current.
 */
package com.valvinia.commonbankappservices.capitalmarket;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;
import com.valvinia.commonbankappservices.list.PickersLayout;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.commonbankappservices.utils.BranotecAnimationUtils;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.loading.LoadingView;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.CapitalMarketMainDataSummary;
import com.branotec.entities.transaction.RealTimeItem;
import com.branotec.entities.transaction.SecurityItem;
import com.branotec.entities.transaction.UserSecuritiesPortfolioSummary;
import com.branotec.entities.transaction.enums.WorldTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class CapitalMarketWorld extends BranotecFragment {

    private RelativeLayout                  mainLayout;
    private RelativeLayout					relativeLayoutTitle;
    private FrameLayout                     imgViewRefresh;
    private PinnedHeaderExpListView         cmList;
    private FontableTextView                cmException;
    private PickersLayout                   cmPickersLayout;
    private LinearLayout                    cmLoading;
    private CapitalMarketAdapter            mAdapter;
    private AlphaAnimation      fadeInAnim, fadeOutAnim;
    private RelativeLayout      CM_titleBalanceLayout;
    @Inject
	private CacheWithMetaData cache;
	private FontableTextView CMS_txtViewDataDelayTitle;
	
	private DecimalTextView CM_txtViewTotalValueDetails;

	/**
	 * Read from the session when the view is created; it drives both requests and the delay title
	 * chosen in setScreenUp.
	 */
	private boolean isShowRealTime;
	
	WorldsLoader worldsLoader = WorldsLoader.getInstance();
	
	/**
	 * Starts empty so the adapter gets a non-null list before any data arrives; setListData
	 * replaces it with a new list rather than changing it in place.
	 */
	private List<SecurityItem> groupDataList = new ArrayList<SecurityItem>();
	private boolean isRefreshFromDetails = false;


    public CapitalMarketWorld() {
    	
    }

    @Override
	public View onCreateViewInit(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View v = null;
		// With no container there is nothing to attach to, so no view is created and the fields
		// stay null.
		if (container == null) {
			return null;
		} else {
			v = inflater.inflate(R.layout.capital_market_world_layout, container, false);
			
            // One build's application id gets a fixed background colour on the main layout.
            if (BnhpApplication.getBuildConfig().APPLICATION_ID.equals("com.valvinia.beonline")) {
                v.findViewById(R.id.CM_mainLayout).setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            
			mainLayout								= (RelativeLayout) v.findViewById(R.id.CM_mainLayout);
			relativeLayoutTitle								= (RelativeLayout) v.findViewById(R.id.CM_relativeLayoutTitle);
			cmLoading                               = (LinearLayout) v.findViewById(R.id.cmLoading);
			CMS_txtViewDataDelayTitle 				= (FontableTextView) v.findViewById(R.id.CMS_txtViewDataDelayTitle);
	                cmPickersLayout                         = (PickersLayout) v.findViewById(R.id.cmPickersLayout);
			    
			
			CM_txtViewTotalValueDetails = (DecimalTextView) v.findViewById(R.id.CM_txtViewTotalValueDetails);
	        cmList                                  = (PinnedHeaderExpListView) v.findViewById(R.id.cmList);
	        cmException                             = (FontableTextView) v.findViewById(R.id.cmException);
	        CM_titleBalanceLayout               = (RelativeLayout) v.findViewById(R.id.CM_titleBalanceLayout);
			
	        fadeInAnim = BranotecAnimationUtils.createFadeInAnimation(CM_titleBalanceLayout, false, 600);
	        fadeOutAnim = BranotecAnimationUtils.createFadeInAnimation(CM_titleBalanceLayout, true, 600);
	        
			isShowRealTime = getUserSessionData().getShowRealTime();
			
			imgViewRefresh  = (FrameLayout) v.findViewById(R.id.CMS_btnRefreshFrame);
			imgViewRefresh.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// preLoading here is matched by the postLoading call in each callback outcome
	            	// of initData.
	            	mAdapter.preLoading();
	            	refreshData();
	            }
	        });
			mAdapter = new CapitalMarketAdapter((BranotecFragment)CapitalMarketWorld.this, cmPickersLayout, getUserSessionData(), mainLayout, cmList, relativeLayoutTitle);
			mAdapter.setGroupDataList(groupDataList);
			mAdapter.setOnPickersShowListener(new BranotecExpandableListAdapter.OnPickersShowListener() {
				@Override
				public boolean onPickersShow() {
					setScreenUp(isShowRealTime);
					CM_titleBalanceLayout.startAnimation(fadeInAnim);
					mAdapter.notifyDataSetChanged();
					return false;
				}
			});
			mAdapter.setOnPickersHideListener(new BranotecExpandableListAdapter.OnPickersHideListener() {
				@Override
				public void onPickersHide() {
					CM_titleBalanceLayout.startAnimation(fadeOutAnim);
					mAdapter.notifyDataSetChanged();
				}
			});
			cmList.setAdapter(mAdapter);
			cmList.setOnScrollListener(mAdapter);
			cmList.setClickable(false);
			
			initLoadingView(cmLoading, cmList, R.layout.loading_big, R.id.loadingBigImg);
		}
		return v;
	}
    
    /**
     * Maps the flag to the string "true" or "false" and shows the description of the RealTimeItem
     * whose value matches. The loop doesn't break, so if several items match, the last one wins.
     * Example: isShowRealTime true selects the item with value "true". A null item list leaves the
     * title unchanged.
     */
    public void setScreenUp(boolean isShowRealTime) {
		String type = "false";
		if (isShowRealTime) {
			type = "true";
		}
		
		if (getUserSessionData().getPreLoginData().getRealTimeItems() != null) {

			for (RealTimeItem realTimeItem : getUserSessionData().getPreLoginData().getRealTimeItems()) {
				if (realTimeItem.getValue().equals(type)) {
					CMS_txtViewDataDelayTitle.setText(realTimeItem.getDescription());
				}
			}
		}
	}
    
    public void refreshData(){
    	// Clears cached entries for the two operation codes that match initData's requests,
    	// capitalmarketsmain and portfoliosecurities, then reloads.
    	cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.capitalmarketsmain.getCode());
    	cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.portfoliosecurities.getCode());
    	initData();
    }

    @Override
    protected void initData() {
    	log("initData");
    	try{
			// The requests start only once the loading view reports that it is shown, inside
			// onPostShowLoading.
			showLoading(new LoadingView.OnPostShowLoading(){

				@Override
				public void onPostShowLoading() {
					DefaultCallback<CapitalMarketMainDataSummary> capitalMarketCallback = new DefaultCallback<CapitalMarketMainDataSummary>(getActivity(), getErrorManager()) {
						public void onPostSuccess(CapitalMarketMainDataSummary result) {
							if (result != null) {
								
								CM_txtViewTotalValueDetails.setText(result.getShoviTik());
								
								mAdapter.setDashboardData(result);
								
								
								// The portfolio request is nested here, so it runs only after a
								// non-null summary has been applied to the total text and the
								// adapter.
								DefaultCallback<UserSecuritiesPortfolioSummary> securitiesPortfolioCallback = new DefaultCallback<UserSecuritiesPortfolioSummary>(getActivity(), getErrorManager()) {
									
									public void onPostSuccess(com.branotec.entities.transaction.UserSecuritiesPortfolioSummary result) {
										initSecuritiesPortfolioFieldsData(result, true);
										mAdapter.postLoading();
										CM_HideLoading();
									};
									
									@Override
									public void onFailure(BranotecException e) {
										CM_HideLoading();
										mAdapter.postLoading();
										getMessageQueue().add(e.getMessage());
										displayMessage();
									}
									@Override
									public void onWarning(UserSecuritiesPortfolioSummary result, BranotecException e) {
										getMessageQueue().add(e.getMessage());
										displayMessage();
										onPostSuccess(result);
									};
									
								};
								getInvocationApi().getCapitalMarket().portfolioSecurities(securitiesPortfolioCallback, isShowRealTime, "SORT_DESC");
							} else {
								CM_HideLoading();
								mAdapter.postLoading();
							}
						};
						
						@Override
						public void onFailure(BranotecException e) {
							CM_HideLoading();
							mAdapter.postLoading();
							getMessageQueue().add(e.getMessage());
							displayMessage();
						}
						
						@Override
						public void onWarning(CapitalMarketMainDataSummary result, BranotecException e) {
							getMessageQueue().add(e.getMessage());
							displayMessage();
							onPostSuccess(result);
						};
					};
					
					getInvocationApi().getCapitalMarket().capitalMarketsMain(capitalMarketCallback, isShowRealTime, 18, 480, 240);
					
				}
				
			});
		
		} catch (Exception e) {
			// Only exceptions thrown while showLoading itself is being called land here, not those
			// from callbacks that run after initData returns. This path shows the error text in
			// place of the list and does not call postLoading.
			cmException.setVisibility(View.VISIBLE);
			cmList.setVisibility(View.GONE);
		}
    }

    public void CM_HideLoading() {
    	hideLoading();
    	// isRefreshFromDetails works once: after loading is hidden it re-applies the delay title
    	// one time and resets itself.
    	if(isRefreshFromDetails){
    		setScreenUp(isShowRealTime);
    		isRefreshFromDetails = false;
    	}
    }

	private void initSecuritiesPortfolioFieldsData(UserSecuritiesPortfolioSummary data, boolean initSlider){
		setListData(data);
    }

	public ExpandableListAdapter setListData(UserSecuritiesPortfolioSummary dataList) {
		// When the summary carries no items, the adapter keeps its previous list; the adapter is
		// returned either way.
		if (dataList.getSecuritiesItems() != null) {
			// Copies the references into a new ArrayList, so later changes to the summary's own
			// list don't reach the adapter.
			groupDataList = new ArrayList<SecurityItem>(dataList.getSecuritiesItems());
		
			mAdapter.setGroupDataList(groupDataList);

			mAdapter.notifyDataSetChanged();
		}
		return mAdapter;
	}

	@Override
	public void displayMessage() {
		log("displayMessage:"+getMessageQueue().size());

		// Dialogs open only when the current world is the same instance registered for
		// CAPITAL_MARKET8 or CAPITAL_MARKET9 (compared with ==); otherwise the messages stay
		// queued for a later call.
		if (worldsLoader != null
				&& (worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.CAPITAL_MARKET8)
				|| worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.CAPITAL_MARKET9))) {
			
			// Each queued message opens its own alert dialog. The queue is cleared after the loop
			// rather than inside it, so the list is not modified while being iterated.
			for (String message : getMessageQueue()) {
				getErrorManager().openAlertDialog(getActivity(), message);
			}

			getMessageQueue().clear();
			
		}
	}
	
	@Override
	public void playAnimation() {
	    // mAdapter stays null until onCreateViewInit has built it with a non-null container.
	    if(mAdapter != null){
	        mAdapter.playAnimation();
	    }
	}
}
