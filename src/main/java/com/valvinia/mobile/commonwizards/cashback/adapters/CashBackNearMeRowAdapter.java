/*
 * Binds a list of CashBackDeal objects to near-me result rows, and also acts as the list's scroll
 * listener to drive paging. getView fills a recycled DealHolder with the company name, the deal
 * text, the discount, the distance message, the favorites star and a logo loaded by the image
 * fetcher, and it wires click handlers to the star and to the distance area. onScroll waits until
 * moreData is true and the user nears the end of the list. It then clears moreData, swaps the
 * placeholder footer for a pagination footer and asks the container for the next page. The owner
 * must call setMoreData(true) before another page can be requested, and removePaginationView to
 * put the placeholder footer back.
 */
package com.valvinia.mobile.commonwizards.cashback.adapters;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valvinia.mobile.commonwizards.cashback.fragments.tabs.NearMeTabFragment;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.asyncimages.ImageFetcher;
import com.valvinia.mobile.ui.asyncimages.UIUtils;
import com.valvinia.mobile.ui.custom.RoundedImageView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.table.PaginationCallback;
import com.valvinia.mobile.ui.utils.LocationUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.StringUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.CashBackDeal;

import java.util.ArrayList;

public class CashBackNearMeRowAdapter extends ArrayAdapter<CashBackDeal> implements AbsListView.OnScrollListener {

	/**
	 * Empty placeholder footer, inflated once in the constructor; the pagination methods swap it
	 * with footerView.
	 */
	protected View dummyView;
	private Handler handler;
	protected ListView listView;

	protected UserSessionData userSessionData;

	/**
	 * Paging starts once the first visible row is within this many rows of the last row that is
	 * not on screen; onScroll shows a worked example.
	 */
	private static final int NUMBER_OF_ITEMS_BEFORE_LOAD_PAGING = 20;
	private View footerView;
	protected BranotecFragment container;
	protected FragmentActivity ctx;

	protected ImageFetcher mImageFetcher = null;

	private ArrayList<CashBackDeal> cashBackDeals = null;
	/**
	 * Gate for paging: onScroll requests a page only while this is true and resets it to false as
	 * soon as it does.
	 */
	private boolean moreData = false;

	private ErrorHandlingManager errorHandlingManager;

	private CashBackFavoritesHandler mCashBackFavoritesHandler;

	/**
	 * Scroll state of the listview
	 */
	private int scrollState;

	/**
	 * The container's activity must be a TabsViewPagerFragmentActivity, because the favorites
	 * handler is built from it with a cast. The same cashBackDeals list is handed to ArrayAdapter
	 * and kept here, so get(position) in getView reads the list the adapter counts.
	 */
	public CashBackNearMeRowAdapter(BranotecFragment container,
			UserSessionData userSessionData, ArrayList<CashBackDeal> cashBackDeals,
			ListView listView,ErrorHandlingManager errorHandlingManager) {
		super(container.getActivity(), R.layout.cashback_result_list_item_distance_no_date, cashBackDeals);
		this.ctx = container.getActivity();
		this.container = container;
		this.userSessionData = userSessionData;
		this.errorHandlingManager=errorHandlingManager;
		this.cashBackDeals = cashBackDeals;
		this.listView = listView;
		mCashBackFavoritesHandler = new CashBackFavoritesHandler((TabsViewPagerFragmentActivity)ctx);

		dummyView = ctx.getLayoutInflater().inflate(R.layout.dummy_layout, null);
		
		handler = new Handler();
		mImageFetcher = UIUtils.getImageFetcher(ctx);

	}

	public void postLoading() {
		setScreenLayoutsEnabled(true);
	}

	private void setScreenLayoutsEnabled(boolean enable) {
		listView.setEnabled(enable);

	}

	/*
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled row carries its DealHolder in its tag, so child views are looked up only when
		// a row is first inflated.
		DealHolder holder = null;
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = ctx.getLayoutInflater();
			rowView = inflater.inflate(R.layout.cashback_result_list_item_distance_no_date, null);
			holder = new DealHolder();
			holder.placeName = (FontableTextView)rowView.findViewById(R.id.placeName);
			holder.cashBackPercent = (FontableTextView)rowView.findViewById(R.id.cashBackPercent);
			holder.dealText = (FontableTextView)rowView.findViewById(R.id.dealText);
			holder.placeLogo = (RoundedImageView)rowView.findViewById(R.id.placeLogo);
			holder.starImg = (ImageView)rowView.findViewById(R.id.cb_starImg);
			holder.distanceText = (FontableTextView)rowView.findViewById(R.id.bottomText);
			holder.distanceRL = (RelativeLayout)rowView.findViewById(R.id.distanceRL);
			rowView.setTag(holder);
		} else {
			holder = (DealHolder) rowView.getTag();
		}

		final CashBackDeal nearMeDeal = cashBackDeals.get(position);


		String placeName = nearMeDeal.getCompanyName();

		placeName = StringUtils.stripHtml(placeName);
		holder.placeName.setText(placeName);

		// Use the casual deal name, or the fixed one when it is empty.
		String dealText = nearMeDeal.getCasualDealName();
		if ("".equals(dealText))
			dealText = nearMeDeal.getFixedDealName();

		// HTML is stripped and line breaks are removed, so the deal text shows as one run of plain
		// text.
		dealText = StringUtils.stripHtml(dealText).replace("\n", "");
		holder.dealText.setText(dealText);

		// The right margin depends on the length of the discount string, so it is recomputed on
		// every bind; a recycled row may have shown a discount of a different length.
		updateDiscountLoaction(nearMeDeal.getDiscount(), holder.cashBackPercent);
		holder.cashBackPercent.setText(nearMeDeal.getDiscount());

		String distanceTxt = LocationUtils.getCashBackLocationMsg(ctx, Double.valueOf(nearMeDeal.getDistance()));
		holder.distanceText.setText(distanceTxt);

		// Put favorites stars img:
		int companyIdInFavoritesIndex = mCashBackFavoritesHandler
                .getCompanIdInFavoritesArr(nearMeDeal.getCompanyID());
		mCashBackFavoritesHandler.changeFavoritesStarImage(holder.starImg,
                companyIdInFavoritesIndex);
		// The listener is replaced on every bind and captures nearMeDeal, so a recycled row
		// toggles the deal it currently shows. When favoritesButtonClick returns true, the index
		// is looked up again and the star is refreshed; otherwise an alert dialog opens with error
		// code 171.
		holder.starImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mCashBackFavoritesHandler
						.favoritesButtonClick(nearMeDeal.getCompanyID())) {
					int newCompanyIdInFavorites = mCashBackFavoritesHandler
                            .getCompanIdInFavoritesArr(nearMeDeal.getCompanyID());
					mCashBackFavoritesHandler.changeFavoritesStarImage(
							(ImageView) view, newCompanyIdInFavorites);
				} else {
                    errorHandlingManager.openAlertDialog(ctx, 171);
                }
            }
        });

		// Place logo
		String placeLogoUrl = nearMeDeal.getCasualDealImg();
		// Falls back to the fixed deal image only when the casual image is exactly the empty
		// string.
		if("".equals(placeLogoUrl)) placeLogoUrl = nearMeDeal.getFixedDealImg();

		mImageFetcher.loadImage(placeLogoUrl, holder.placeLogo, false);

        // The container is cast to NearMeTabFragment, so this click works only when that fragment
        // hosts the adapter. The deal is read by position when the click happens, and its latitude
        // and longitude go through Double.valueOf before the map is opened.
        holder.distanceRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // when clicking on the distance row the map will open and marker will
                // be added indicating the specific deal.
                CashBackDeal markerDeal = cashBackDeals.get(position);
                ((NearMeTabFragment)container).fullyOpenMapView();
                ((NearMeTabFragment)container).showSingleMarkerOnMapAndOpenIt(markerDeal.getCompanyID(), Double.valueOf(markerDeal.getLatitude()), Double.valueOf(markerDeal.getLongitude()), markerDeal.getCompanyLogo());
            }
        });

        return rowView;
	}

	/**
	 * Replaces the placeholder footer with a newly inflated pagination footer; any exception is
	 * logged and swallowed.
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
		// Paging is considered only when the container implements PaginationCallback, more data is
		// flagged and some rows are visible.
		if (container instanceof PaginationCallback && isMoreData() && visibleItemCount != 0) {

			// Example: with 60 items, 10 visible and the first visible row at 30, 60 - 10 = 50 <=
			// 30 + 20 = 50, so the next page is requested; with the first visible row at 29 it is
			// not.
			if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + NUMBER_OF_ITEMS_BEFORE_LOAD_PAGING)) {
				// Cleared before the load starts, so later onScroll calls in the same scroll do
				// not request the same page again.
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
		private FontableTextView placeName;
		private FontableTextView cashBackPercent;
		private FontableTextView distanceText;
		private FontableTextView dealText;
		private RoundedImageView placeLogo;
		private RelativeLayout distanceRL;
		private ImageView starImg;

	}

    /**
     * Top margin is 6. Right margin is 24, or 20 when the discount is longer than two characters;
     * on extra-large screens these become 24.67 and 19.67. Each value is converted by
     * ResolutionUtils.getPixels. For example "5%" keeps 24 and "15%" gets 20. The view's layout
     * params must be RelativeLayout.LayoutParams, and they are changed in place.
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
            if(moreThanTwoDigits) distance = 19.67;
        }else if(ResolutionUtils.isMetricsMEDIUM(ctx.getResources())){
            distance = 24D;
            if(moreThanTwoDigits) distance = 20D;
        }else{
            distance = 24D;
            if(moreThanTwoDigits) distance = 20D;
        }

        disLp.setMargins(0, topMargin, ResolutionUtils.getPixels(distance, ctx.getResources()), 0);
    }
}
