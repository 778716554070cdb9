/*
 * List adapter for CashBackDealMin rows that holds shared state and helpers for subclasses; its
 * fields and DealHolder are protected, and the caller supplies the row layout id. As the list's
 * scroll listener, it asks a PaginationCallback container for the next page when the user nears
 * the end while moreData is set. It also swaps a placeholder footer for a pagination footer, so
 * the owner must call setMoreData(true) and removePaginationView after each page.
 * updateDiscountLoaction adjusts a discount label's margins by screen size and text length.
 */
package com.valvinia.mobile.commonwizards.cashback.adapters;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.cashback.CashBackFavoritesHandler;
import com.valvinia.mobile.commonwizards.cashback.TabsViewPagerFragmentActivity;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.asyncimages.ImageFetcher;
import com.valvinia.mobile.ui.asyncimages.UIUtils;
import com.valvinia.mobile.ui.custom.RoundedImageView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.table.PaginationCallback;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.transaction.CashBackDealMin;

import java.util.ArrayList;

public class CashBackRowAdapter extends ArrayAdapter<CashBackDealMin> implements AbsListView.OnScrollListener {

	protected View dummyView;
	private Handler handler;
	protected ListView listView;

	protected ImageFetcher mImageFetcher = null;

	private static final int NUMBER_OF_ITEMS_BEFORE_LOAD_PAGING = 20;
	private View footerView;
	protected BranotecFragment container;
	protected Activity ctx;

	private boolean moreData = false;

	protected ArrayList<CashBackDealMin> cashBackDeals = null;

	@Inject
	private ErrorHandlingManager errorHandlingManager;
	protected CashBackFavoritesHandler mCashBackFavoritesHandler;
	/**
	 * Scroll state of the listview
	 */
	private int scrollState;

	/**
	 * The activity must be a TabsViewPagerFragmentActivity for the cast that builds the favorites
	 * handler. The errorHandlingManager argument is assigned directly to the field, and
	 * getErrorHandlingManager returns it.
	 */
	public CashBackRowAdapter(BranotecFragment container, UserSessionData userSessionData,
			ArrayList<CashBackDealMin> cashBackDeals, ListView listView, int textViewResourceId,ErrorHandlingManager errorHandlingManager) {
		super(container.getActivity(), textViewResourceId, cashBackDeals);
		this.ctx = container.getActivity();
		this.container = container;
		this.errorHandlingManager=errorHandlingManager;
		this.cashBackDeals = cashBackDeals;
		this.listView = listView;
		
		mCashBackFavoritesHandler = new CashBackFavoritesHandler((TabsViewPagerFragmentActivity)ctx);
		
		
		// Placeholder footer, created once; the pagination methods swap it with a freshly inflated
		// pagination footer.
		dummyView = ctx.getLayoutInflater().inflate(R.layout.dummy_layout, null);
		handler = new Handler();
		mImageFetcher = UIUtils.getImageFetcher(container.getActivity());
	}

	public ErrorHandlingManager getErrorHandlingManager() {
		return errorHandlingManager;
	}

	public void postLoading() {
		setScreenLayoutsEnabled(true);
	}

	private void setScreenLayoutsEnabled(boolean enable) {
		listView.setEnabled(enable);
	}

	/**
	 * Any exception from swapping the footers is logged and swallowed, so scrolling continues.
	 */
	public void setPaginationView() {
		try {
			listView.removeFooterView(dummyView);
			footerView = ctx.getLayoutInflater().inflate(R.layout.pagination, null);
			listView.addFooterView(footerView);
		} catch (Exception e) {
			LogUtils.e("pagination", e.getMessage());
		}
	}

	public void removePaginationView() {
		try {
			listView.removeFooterView(footerView);
			listView.addFooterView(dummyView);
		} catch (Exception e) {
			LogUtils.e("pagination", e.getMessage(), e);
		}
	}

	public boolean isMoreData() {
		return moreData;
	}

	public void setMoreData(boolean moreData) {
		this.moreData = moreData;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: with 45 items, 5 visible and the first visible row at 20, 40 <= 40, so a page
		// is requested. moreData is cleared first, so the request is made only once until the
		// owner sets it again.
		if (container instanceof PaginationCallback && isMoreData() && visibleItemCount != 0) {

			if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + NUMBER_OF_ITEMS_BEFORE_LOAD_PAGING)) {
				moreData = false;
				setPaginationView();
				((PaginationCallback) container).paginationLoadData();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		LogUtils.d("onScrollStateChanged", "onScrollStateChanged:" + scrollState);
		this.scrollState = scrollState;
	}
	
	protected static class DealHolder {
		protected FontableTextView placeName;
        protected FontableTextView cashBackPercent;
        protected FontableTextView dealText;
        protected RoundedImageView placeLogo;
        protected ImageView starImg;	
	}
	
	/**
	 * Right margin is 24, or 20 for a discount longer than two characters such as "15%"; on
	 * extra-large screens these become 24.67 and 19.67. Top margin is 6. All values are converted
	 * by ResolutionUtils.getPixels and written into the view's existing
	 * RelativeLayout.LayoutParams.
	 */
	protected void updateDiscountLoaction(String discount, FontableTextView textView){
		boolean moreThanTwoDigits = false;
		if(!TextUtils.isEmpty(discount) && discount.length() > 2)
		moreThanTwoDigits = true;
		
		RelativeLayout.LayoutParams disLp =  (RelativeLayout.LayoutParams) textView.getLayoutParams();
		//update top margin
		int topMargin = ResolutionUtils.getPixels(6D, ctx.getResources());
		//update right margin
		double distance;
		if(ResolutionUtils.isMetricsXLARGE(ctx.getResources())){
			distance = 24.67;
			if(moreThanTwoDigits)
				distance = 19.67;
		}else if(ResolutionUtils.isMetricsMEDIUM(ctx.getResources())){
			distance = 24D;
			if(moreThanTwoDigits)
				distance = 20D;
		}else{
			distance = 24D;
			if(moreThanTwoDigits)
				distance = 20D;
		}
		
		disLp.setMargins(0, topMargin, ResolutionUtils.getPixels(distance, ctx.getResources()), 0);
	}
	

}
