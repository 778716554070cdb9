/*
 * Fills one search-result row per cash-back deal from the list held by the CashBackRowAdapter
 * base, showing company name, deal text, discount, a favorites star and a logo. Text and logo
 * prefer the casual deal and fall back to the fixed deal. Tapping the star toggles the company
 * through the shared favorites handler and redraws the star from its new state, or opens an error
 * dialog when the handler reports failure.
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
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.custom.RoundedImageView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.StringUtils;
import com.branotec.entities.transaction.CashBackDealMin;

import java.util.ArrayList;

/**
 * CashBack CategoryDeal adapter class
 *
 * example: search result for category
 * 
 */
public class CashBackCategoriesRowAdapter extends CashBackRowAdapter {

	public CashBackCategoriesRowAdapter(BranotecFragment container, UserSessionData userSessionData,
			ArrayList<CashBackDealMin> cashBackDeals, ListView listView, ErrorHandlingManager errorHandlingManager) {
		// Passes the no-date row layout to the base; getView inflates the same layout itself.
		super(container, userSessionData, cashBackDeals, listView, 
				R.layout.cashback_result_list_item_no_date, errorHandlingManager);


	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DealHolder holder = null;
		View rowView = convertView;

		// A new row gets a DealHolder stored as its tag, so later recycled rows skip the
		// findViewById lookups.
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

		final CashBackDealMin categoryDealMin = cashBackDeals.get(position);

		String dealText   = categoryDealMin.getCasualDealName();
		// Only an exactly empty casual name falls back to the fixed deal name; any other casual
		// text, even whitespace, is shown.
		if ("".equals(dealText)) {
			dealText = categoryDealMin.getFixedDealName();
		}
		// Newlines are removed after the HTML is stripped, so the deal text shows as one line.
		dealText = StringUtils.stripHtml(dealText).replace("\n", ""); //strip HTML tags
		String placeName  = StringUtils.stripHtml(categoryDealMin.getCompanyName());
		holder.placeName.setText(placeName);
		holder.dealText.setText(dealText);
		updateDiscountLoaction(categoryDealMin.getDiscount(), holder.cashBackPercent);
		holder.cashBackPercent.setText(categoryDealMin.getDiscount());
		// The star is drawn from the handler's index for this company's ID on every bind, so a
		// recycled row never keeps the previous deal's star state.
		int companyIdInFavoritesIndex = mCashBackFavoritesHandler.
				getCompanIdInFavoritesArr(categoryDealMin.getCompanyID());
		mCashBackFavoritesHandler.changeFavoritesStarImage(holder.starImg, companyIdInFavoritesIndex);

		// A new listener is set on every bind, so the captured deal is the one at this position.
		// The star is redrawn only after favoritesButtonClick succeeds, and the index is looked up
		// again because the click changes the company's favorites state.
		holder.starImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//Add to favorites, show an alert if it fails
				if (mCashBackFavoritesHandler.favoritesButtonClick(categoryDealMin.getCompanyID())){
					int newCompanyIdInFavorites = mCashBackFavoritesHandler.
							getCompanIdInFavoritesArr(categoryDealMin.getCompanyID());
					mCashBackFavoritesHandler.changeFavoritesStarImage((ImageView)arg0, 
							newCompanyIdInFavorites);
				}
				else {
					getErrorHandlingManager().openAlertDialog(ctx,171);
				}
			}
	});
		
		String placeLogoUrl = categoryDealMin.getCasualDealImg();
		// The fixed deal image is used when the casual image is empty or
		// StringUtils.doesContainImageSuffix rejects it; the chosen URL is then loaded into the
		// holder's RoundedImageView.
		if ("".equals(placeLogoUrl) || (!StringUtils.doesContainImageSuffix(placeLogoUrl))) {
			placeLogoUrl = categoryDealMin.getFixedDealImg();
		}
		mImageFetcher.loadImage(placeLogoUrl, holder.placeLogo, false);

		return rowView;
	}

}
