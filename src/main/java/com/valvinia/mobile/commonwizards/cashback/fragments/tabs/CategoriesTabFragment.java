/*
 * Shows cashback categories as a grid headed by an all-categories tile and passes the chosen
 * category on to the next fragment. onCreateViewInit builds the views and an adapter over
 * groupDataList, then calls initData to request the category list; on success or warning
 * setGridData rebuilds groupDataList and refreshes the grid. A tap puts the item's id and name in
 * a Bundle and hands it to the static switch listener.
 */
package com.valvinia.mobile.commonwizards.cashback.fragments.tabs;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.cashback.CashBackCategoryGridItem;
import com.valvinia.mobile.commonwizards.cashback.adapters.CashBackCategoriesGridRowAdapter;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.asyncimages.UIUtils;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.branotec.entities.transaction.CashBackCategories;
import com.branotec.entities.transaction.CashBackCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CategoriesTabFragment extends BranotecFragment {

	/***************************************************/
	/*					Members					 	   */
	/***************************************************/
	private ArrayList<CashBackCategoryGridItem> groupDataList = new ArrayList<CashBackCategoryGridItem>();
	protected CashBackCategoriesGridRowAdapter mAdapter;
	protected GridView gridView;
	private LinearLayout cbLoading;
	private FontableTextView cbException;
	/**
	 * Category id to icon; key 0 is the all-categories icon and also the fallback for ids with no
	 * entry.
	 */
	private Map<Integer, Bitmap> categoryIdToBitmapMap = null;
	/**
	 * Static and shared by every instance; only the one-argument constructor sets it, and every
	 * tap goes through it.
	 */
	static SwitchFragmentListener switchFragListener = null;

	
	/***************************************************/
	/*				    C'tor				 		   */
	/***************************************************/
	public CategoriesTabFragment() {
		super();
	}
	
	@SuppressWarnings("static-access")
	public CategoriesTabFragment(SwitchFragmentListener callback) {
		switchFragListener = callback;
	}
	
	
	/***************************************************/
	/*					Init					 	   */
	/***************************************************/
	@Override
	public View onCreateViewInit(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}

		View v = inflater.inflate(R.layout.cashback_tab_frag2_layout, container, false);

		cbLoading = (LinearLayout) v.findViewById(R.id.cbLoading);
		gridView = (GridView) v.findViewById(R.id.gridView1);
		cbException = (FontableTextView) v.findViewById(R.id.cbException);
		// Loaded before initData is called below, so setGridData can always read the icons.
		categoryIdToBitmapMap = UIUtils.getCashBackCategoriesBitmapMap(getResources());
		
		mAdapter = new CashBackCategoriesGridRowAdapter(this, R.layout.cashback_row_grid, groupDataList);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Bundle arguments = new Bundle();
				CashBackCategoryGridItem clickedItem = (CashBackCategoryGridItem)parent.getItemAtPosition(position);
				arguments.putInt("categoryID", clickedItem.getCategoryID());
				arguments.putString("categoryName", clickedItem.getCategoryName());
				// The keys match what CategoriesListTabFragment reads; the all-categories tile
				// sends id 0, which makes that fragment request every company.
				switchFragListener.onSwitchToNextFragment(arguments);				
			}
		});  

		// Called only after all views exist, because the callbacks hide cbLoading and show
		// gridView.
		initData();
		return v;
	}
	
	
	/***************************************************/
	/*				    Overrides				 	   */
	/***************************************************/
	@Override
	protected void initData() {
		try {
			getMessageQueue().clear();
			DefaultCallback<CashBackCategories> callback = new DefaultCallback<CashBackCategories>(getActivity(), getErrorManager()) {
	
				@Override
				public void onPostSuccess(CashBackCategories result) {
					hideLoading();					
					setGridData(result);				
				}
				
				@Override
				public void onFailure(BranotecException e) {
					hideLoading();
					getMessageQueue().add(e.getMessage());
					displayMessage();
				}
				
				@Override
				public void onWarning(CashBackCategories result, BranotecException e) {
					getMessageQueue().add(e.getMessage());
					displayMessage();
					onPostSuccess(result);
				}
				
			};
			getInvocationApi().getCashBack().categoryList(callback);
		} catch (Exception e1) {
			// An exception while issuing the request shows the error text in place of the grid.
			cbException.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void hideLoading() {
		cbLoading.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void displayMessage() {
		// Each queued message opens its own alert, and the queue is cleared afterwards so the same
		// messages are not shown again.
		for (String message : getMessageQueue()) {
			getErrorManager().openAlertDialog(getActivity(), message);
		}
		getMessageQueue().clear();
	}
	
	private void setGridData(CashBackCategories result) {		
        // create new array of groups and fill it with server data
        if (groupDataList == null) {
            groupDataList = new ArrayList<CashBackCategoryGridItem>();
        } else {
        	groupDataList.clear();
        }
        
        final List<CashBackCategory> resultCategories = result.getCategoryList();
        // Sorts the result's own list in place by orderID, ascending.
        Collections.sort(resultCategories, new Comparator<CashBackCategory>() {
            @Override
            public int compare(CashBackCategory cat1, CashBackCategory cat2) {
                return cat1.getOrderID().compareTo(cat2.getOrderID());
            }
        });

        // create the "all categories" item and add it as the first element in the groupDataList
        CashBackCategoryGridItem allCat = new CashBackCategoryGridItem();
        // The all-categories tile always comes first and carries id 0.
        allCat.setImage(categoryIdToBitmapMap.get(0));
        allCat.setCategoryName(getResources().getString(R.string.cashBackBackAllCatName));
        allCat.setCategoryID(0);
        groupDataList.add(allCat);

        // create a grid item from each category, in reverse order, and add it to the groupDataList
        for (int i = resultCategories.size() - 1; i >= 0; i--) {
            CashBackCategory cat = resultCategories.get(i);
            // A category that throws while being copied is logged and skipped, and the rest are
            // still added.
            try {
            	CashBackCategoryGridItem newCat = new CashBackCategoryGridItem();
            	newCat.Copy(cat);
		        	
            	if (categoryIdToBitmapMap.get(newCat.getCategoryID()) == null) {
			    	newCat.setImage(categoryIdToBitmapMap.get(0));
			    } else {
			    	newCat.setImage(categoryIdToBitmapMap.get(newCat.getCategoryID()));
			    }
            	groupDataList.add(newCat);
            } catch (Exception ex) {
            	 ex.printStackTrace();
            }
        }
        mAdapter.notifyDataSetChanged();
	}
	
}
