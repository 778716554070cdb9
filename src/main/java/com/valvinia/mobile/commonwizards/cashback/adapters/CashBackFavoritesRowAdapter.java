/*
 * Shows saved favorite deals as rows with company name, deal text, discount, star and logo, taken
 * from the CashBackRowAdapter base's list with the same casual-then-fixed fallbacks as the
 * category results. Here the star only removes: a tap drops the company from the stored favorites
 * through the shared handler, removes the row's deal from the adapter list and refreshes the list.
 * When the last deal goes, the owning container is asked to show its empty message.
 */
package com.valvinia.mobile.commonwizards.cashback.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.cashback.fragments.tabs.FavoritesTabFragment;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.custom.RoundedImageView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.StringUtils;
import com.branotec.entities.transaction.CashBackDealMin;

import java.util.ArrayList;

/**
 * CashBack favorites adapter class
 *
 */
public class CashBackFavoritesRowAdapter extends CashBackRowAdapter {

	public CashBackFavoritesRowAdapter(BranotecFragment container, UserSessionData userSessionData,
			ArrayList<CashBackDealMin> cashBackDeals, ListView listView, ErrorHandlingManager errorHandlingManager) {
		super(container, userSessionData, cashBackDeals, listView, 
				R.layout.cashback_result_list_item_no_date,errorHandlingManager);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DealHolder holder = null;
		View rowView = convertView;

		if (rowView == null) {

			LayoutInflater inflater = ctx.getLayoutInflater();
			rowView = inflater.inflate(R.layout.cashback_result_list_item_no_date, null);

			holder = new DealHolder();
			holder.placeName 		= (FontableTextView) 	rowView.findViewById(R.id.placeName);
			holder.cashBackPercent  = (FontableTextView) 	rowView.findViewById(R.id.cashBackPercent);
			holder.dealText 		= (FontableTextView)	rowView.findViewById(R.id.dealText);
			holder.placeLogo 		= (RoundedImageView) 	rowView.findViewById(R.id.placeLogo); 
			holder.starImg	        =(ImageView) 			rowView.findViewById(R.id.cb_starImg);
			
			rowView.setTag(holder);

		} else {

			holder = (DealHolder) rowView.getTag();
		}

		CashBackDealMin categoryDealMin = cashBackDeals.get(position);
		
		String dealText   = categoryDealMin.getCasualDealName();
		
		if ("".equals(dealText)) {
			dealText = categoryDealMin.getFixedDealName();
		}
		// Newlines are removed after the HTML is stripped, so the deal text shows as one line.
		dealText = StringUtils.stripHtml(dealText).replace("\n", ""); //strip HTML tags
		String placeName  = categoryDealMin.getCompanyName();
		placeName = StringUtils.stripHtml(placeName);
		holder.placeName.setText(placeName);
		holder.dealText.setText(dealText);
		updateDiscountLoaction(categoryDealMin.getDiscount(), holder.cashBackPercent);
		holder.cashBackPercent.setText(categoryDealMin.getDiscount());
		// Captured for the click handler, which uses the value from the last time this row was
		// bound; notifyDataSetChanged after each removal rebinds the visible rows so they capture
		// fresh indices.
		final int companyIdInFavoritesIndex = mCashBackFavoritesHandler.
				getCompanIdInFavoritesArr(categoryDealMin.getCompanyID());
		mCashBackFavoritesHandler.changeFavoritesStarImage(holder.starImg, companyIdInFavoritesIndex);
		
		holder.starImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
					//Remove the store from favorites
					mCashBackFavoritesHandler.removeFavoritesFromPref(companyIdInFavoritesIndex);
					// position is also the one from bind time; the following notifyDataSetChanged
					// rebinds the visible rows, giving each listener its new position.
					cashBackDeals.remove(position);
					// Checked after removal, so removing the only remaining deal leaves size 0 and
					// shows the empty message; the cast requires the container to be a
					// FavoritesTabFragment.
					if (cashBackDeals.size() == 0) {
						//Show the no favorites message
						((FavoritesTabFragment)container).showNoFavoritesException();

					}
					notifyDataSetChanged();

			}
		});


		String placeLogoUrl = categoryDealMin.getCasualDealImg();

		// The fixed deal image is used when the casual image is empty or
		// StringUtils.doesContainImageSuffix rejects it.
		if ("".equals(placeLogoUrl) || (! StringUtils.doesContainImageSuffix(placeLogoUrl))) {
			placeLogoUrl = categoryDealMin.getFixedDealImg();
		}
		mImageFetcher.loadImage(placeLogoUrl, holder.placeLogo, false);

		return rowView;
	}

}
