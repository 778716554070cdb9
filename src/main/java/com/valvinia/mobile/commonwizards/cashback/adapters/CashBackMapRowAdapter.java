/*
 * Lists the deals behind a map marker, one row per full CashBackDeal, showing company name, deal
 * text and a logo. getView inflates each new row with a MapDealHolder in its tag. It fills the
 * text from the casual deal name, or the fixed one when that is empty, and loads the logo through
 * an image fetcher that UIUtils provides for the activity. postLoading re-enables the list view
 * passed in; nothing in this class disables it.
 */
package com.valvinia.mobile.commonwizards.cashback.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.asyncimages.ImageFetcher;
import com.valvinia.mobile.ui.asyncimages.UIUtils;
import com.valvinia.mobile.ui.custom.RoundedImageView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.StringUtils;
import com.branotec.entities.transaction.CashBackDeal;

import java.util.ArrayList;

/**
 * CashBackDeal adapter class
 *
 *
 */
public class CashBackMapRowAdapter extends ArrayAdapter<CashBackDeal> {

	public CashBackMapRowAdapter(FragmentActivity container, ArrayList<CashBackDeal> cashBackDeals, ListView listView) {
		// The base adapter gets the row layout and the deal list; getView reads items from
		// cashBackDeals by position.
		super(container, R.layout.cashback_map_markers_list_item, cashBackDeals);
		this.ctx = container;
		this.cashBackDeals = cashBackDeals;
		this.listView = listView;
		mImageFetcher = UIUtils.getImageFetcher(container);

	}
	/**
	 * Field initializers run before the constructor body, so these null defaults are set first and
	 * then overwritten by the constructor's assignments.
	 */
	protected ImageFetcher mImageFetcher = null;
	protected ArrayList<CashBackDeal> cashBackDeals = null;
	protected FragmentActivity ctx;
	protected ListView listView;
	/**
	 * Only re-enables the list view; the caller decides when loading is finished.
	 */
	public void postLoading(){
		setScreenLayoutsEnabled(true);
	}

	private void setScreenLayoutsEnabled(boolean enable){
		listView.setEnabled(enable);
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MapDealHolder holder = null;
		View rowView = convertView;

		if (rowView == null) {

			LayoutInflater inflater = ctx.getLayoutInflater();
			rowView = inflater.inflate(R.layout.cashback_map_markers_list_item, null);

			holder = new MapDealHolder();
			holder.placeName 		= (FontableTextView) 	rowView.findViewById(R.id.placeName);
			holder.dealText 		= (FontableTextView)	rowView.findViewById(R.id.dealText);
			holder.placeLogo 		= (RoundedImageView) 	rowView.findViewById(R.id.placeLogo); 
			rowView.setTag(holder);

		} else {

			holder = (MapDealHolder) rowView.getTag();
		}

		final CashBackDeal mapMarkerDeal = cashBackDeals.get(position);
		
		String dealText   = mapMarkerDeal.getCasualDealName();
		if ("".equals(dealText)) {
			dealText = mapMarkerDeal.getFixedDealName();
		}
		// HTML is stripped first, then newlines are removed, so the deal text renders on one line.
		dealText = StringUtils.stripHtml(dealText).replace("\n", "");
		String placeName  = mapMarkerDeal.getCompanyName();
		placeName = StringUtils.stripHtml(placeName);
		holder.placeName.setText(placeName);
		holder.dealText.setText(dealText);

		String placeLogoUrl = mapMarkerDeal.getCasualDealImg();
		// The casual image is kept only when it is non-empty and passes doesContainImageSuffix;
		// otherwise the fixed deal image is loaded into the holder's RoundedImageView.
		if ("".equals(placeLogoUrl) || (! StringUtils.doesContainImageSuffix(placeLogoUrl))) {
			placeLogoUrl = mapMarkerDeal.getFixedDealImg();
		}
		mImageFetcher.loadImage(placeLogoUrl, holder.placeLogo, false);

		return rowView;
	}

	/**
	 * Caches the three views of a map row, so a recycled row is refilled without findViewById.
	 */
	protected static class MapDealHolder
	{
		protected FontableTextView placeName;
		protected FontableTextView dealText;
		protected RoundedImageView placeLogo;

	}

}
