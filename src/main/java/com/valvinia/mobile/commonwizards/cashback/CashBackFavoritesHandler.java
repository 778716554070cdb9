/*
 * Toggles a deal id in the favorites list held by TabsViewPagerFragmentActivity, capped at 15
 * entries. Each change is saved to preferences and marks the favorites as changed.
 */
package com.valvinia.mobile.commonwizards.cashback;

import android.widget.ImageView;

import com.valvinia.mobile.commonwizards.R;

public class  CashBackFavoritesHandler {
	private TabsViewPagerFragmentActivity mActivity;
	
	public CashBackFavoritesHandler(TabsViewPagerFragmentActivity aActivity){
		mActivity  = aActivity;
	}
	
	/**
	 * Returns false only when adding is refused because 15 favorites are already saved. Removing
	 * an id, or adding one below the limit, returns true.
	 */
	public boolean favoritesButtonClick(int dealId){
		boolean result = true;
		int companyIdInFavoritesIndex = getCompanIdInFavoritesArr(dealId);
		
		if(companyIdInFavoritesIndex>-1){
			removeFavoritesFromPref(companyIdInFavoritesIndex);
			mActivity.setFavoritesChanged(true);
		}else{
			
			// favorites list is full
			if(mActivity.getSavedFavoritesArr().size() == 15){
				result = false;	
			}else{
				addFavoritesToPref(dealId);
				mActivity.setFavoritesChanged(true);
			}
		}
		
		return result;
	}
	
	
	/**
	 * Returns -1 when the id is absent; the int is boxed, so this looks the id up by value.
	 */
	public int  getCompanIdInFavoritesArr(int dealId){
		return mActivity.getSavedFavoritesArr().indexOf(dealId);
	}
	
	/**
	 * Takes a list position, not a deal id, so it removes the entry at that index.
	 */
	public void removeFavoritesFromPref(int companyIdInFavoritesIndex){
		mActivity.getSavedFavoritesArr().remove(companyIdInFavoritesIndex);
		mActivity.saveFavoritesToPreferences();
	}
	
	public void addFavoritesToPref(int dealId){
		mActivity.getSavedFavoritesArr().add(dealId);
		mActivity.saveFavoritesToPreferences();
	}
	
	/**
	 * Pass the result of getCompanIdInFavoritesArr: any index of 0 or more shows the filled star.
	 */
	public void changeFavoritesStarImage(ImageView imageView , int companyIdInFavoritesIndex){
		if(companyIdInFavoritesIndex>-1){
			imageView.setImageResource(R.drawable.cb_star_on);
		}else{
			imageView.setImageResource(R.drawable.cb_star_off);
		}
	}
	
}
