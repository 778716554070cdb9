/*
 * Shows the deals of one cashback category, or of all companies when the category id is 0, as a
 * list loaded 50 per page. initData resets the page index and asks the server for page 1;
 * setListData then fills the list the adapter shares, derives the page count and sets the
 * found-deals text. Later pages come through paginationLoadData, which asks for the page after the
 * current index; refreshPagingData appends them to the adapter, pushes their company ids to an
 * open details dialog and calls initPaging to advance the index and set the adapter's more-data
 * flag. Tapping a row opens a details dialog that reads this fragment as its CashBackDataHolder.
 */
package com.valvinia.mobile.commonwizards.cashback.fragments.tabs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.cashback.CashBackDealsDetailsDialog;
import com.valvinia.mobile.commonwizards.cashback.CashBackMinimalCompanyData;
import com.valvinia.mobile.commonwizards.cashback.TabsViewPagerFragmentActivity;
import com.valvinia.mobile.commonwizards.cashback.adapters.CashBackCategoriesRowAdapter;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.table.PaginationCallback;
import com.branotec.entities.transaction.CashBackDealMin;
import com.branotec.entities.transaction.CashBackDealsMin;

import java.util.ArrayList;

public class CategoriesListTabFragment extends CashBackFragment implements PaginationCallback {

	/***************************************************/
	/*					Members					 	   */
	/***************************************************/
	private ArrayList<CashBackDealMin> groupDataList = new ArrayList<CashBackDealMin>();
	private ArrayList<CashBackDealMin> newPagedDataList = new ArrayList<CashBackDealMin>();
	protected CashBackCategoriesRowAdapter mAdapter;
	/**
	 * A value of 0 selects the all-companies request instead of a single category.
	 */
	private int categoryId = 1;
	private String categoryName = "";
	/**
	 * Static, so it is shared by every instance; the no-argument constructor leaves whatever
	 * listener was set last.
	 */
	static SwitchFragmentListener switchFragListener = null;
	
	FontableTextView categoryTitleTxt;
	FontableTextView foundXCategoriesTxt;
	RelativeLayout cbCategoryResultsRow;
	
	
	/***************************************************/
	/*				    C'tor				 		   */
	/***************************************************/
	public CategoriesListTabFragment() {
		super();
	}
	
	@SuppressWarnings("static-access")
	public CategoriesListTabFragment(SwitchFragmentListener callback, Bundle bundle) {
		switchFragListener = callback;
		categoryId = bundle.getInt("categoryID");
		categoryName = bundle.getString("categoryName");
		setArguments(bundle);
	}
	
	
	/***************************************************/
	/*					Init					 	   */
	/***************************************************/
	@Override
	public View onCreateViewInit(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// With no container, no views are found and the view fields stay unset.
		if (container == null) {
			return null;
		}
		// A fragment the system recreates has only its arguments to give the chosen category.
		if (getArguments() != null) {
			categoryId = getArguments().getInt("categoryID");
			categoryName = getArguments().getString("categoryName");
		}

		View v = inflater.inflate(R.layout.cashback_tab_frag_categories_list_layout, container, false);

		cbLoading = (LinearLayout) v.findViewById(R.id.cbLoading);
		dealsList = (ListView) v.findViewById(R.id.cbList);
		cbException = (FontableTextView) v.findViewById(R.id.cbException);
		categoryTitleTxt = (FontableTextView) v.findViewById(R.id.categoryTitleTxt);
		categoryTitleTxt.setText(categoryName);
		cbCategoryResultsRow = (RelativeLayout) v.findViewById(R.id.cbCategoryResultsRow);
		foundXCategoriesTxt = (FontableTextView) v.findViewById(R.id.foundXCategoriesTxt);
		((TabsViewPagerFragmentActivity)getActivity()).showResultTagImg(categoryId);

		// The adapter gets groupDataList itself, so setListData's clear and addAll appear in the
		// list after notifyDataSetChanged.
		mAdapter = new CashBackCategoriesRowAdapter(this, getUserSessionData(), groupDataList, dealsList, getErrorManager());
		dealsList.setAdapter(mAdapter);
		dealsList.setOnScrollListener(mAdapter);
		dealsList.setClickable(true);
		dealsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Each tap replaces companyDetailsDialog with a new dialog; initPaging and
				// addNewPagedDataToMinimalCompanyIdArr only act on this latest one while it is
				// showing. The dialog gets the server total, the tapped row and the adapter's
				// current more-data flag.
				companyDetailsDialog = new CashBackDealsDetailsDialog(CategoriesListTabFragment.this.getActivity() ,totalNumOfDeals, position, CategoriesListTabFragment.this, getInvocationApi(), getErrorManager(), mAdapter.isMoreData(), null);
				companyDetailsDialog.show();
				companyDetailsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Three independent checks run on each dismiss, in order: leaving
						// cashback, redrawing rows when favorites changed, then switching to the
						// nearest-me tab.
						if (((TabsViewPagerFragmentActivity)getActivity()).isNeedToExitApp()) {							
							((TabsViewPagerFragmentActivity)getActivity()).exitCashBackFromOutside();
						}
						if (((TabsViewPagerFragmentActivity)getActivity()).isFavoritesChanged()) {
							mAdapter.notifyDataSetChanged();
						}
						// in case we want to launch event on map
						if (((TabsViewPagerFragmentActivity)getActivity()).isNeedToShowEventLocationOnMap()) {
							((TabsViewPagerFragmentActivity)getActivity()).goToNearestMeTab();
						}
					}
				});
			}
		});  

		return v;
	}
	
	@Override
	public void refreshListAdapter() {
		this.mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public ArrayList<CashBackMinimalCompanyData> generateMinimalCompaniesDetailsArr() {
		// Keeps groupDataList's order, so entry i holds the company id of deal i; an empty list
		// gives an empty array.
		ArrayList<CashBackMinimalCompanyData> minimalCompanyDataArr = new ArrayList<CashBackMinimalCompanyData>();
		
		// for each deal, get the minimal company data. for now, just the id
		for (CashBackDealMin deal : groupDataList) {
			CashBackMinimalCompanyData minimalCompanyData = new CashBackMinimalCompanyData();
			minimalCompanyData.setCompanyId(deal.getCompanyID());
			minimalCompanyDataArr.add(minimalCompanyData);
		}
		
		return minimalCompanyDataArr;
	}
	
	@Override
	public void addNewPagedDataToMinimalCompanyIdArr() {
		// continue adding new paged items (after scrollbar)
		if ((companyDetailsDialog != null) && (companyDetailsDialog.isShowing())) {
			ArrayList<CashBackMinimalCompanyData> minimalCompanyDataArr = companyDetailsDialog.getMinimalCompanyDataArr();
			for (CashBackDealMin deal : newPagedDataList) {
				CashBackMinimalCompanyData minimalCompanyData = new CashBackMinimalCompanyData();
				minimalCompanyData.setCompanyId(deal.getCompanyID());
				minimalCompanyDataArr.add(minimalCompanyData);
			}
		}
	}
	
	
	/***************************************************/
	/*				    Overrides				 	   */
	/***************************************************/
	@Override
	protected void initData() {
		// Set to 0 so that, when there are several pages, setListData's initPaging call moves it
		// to 1 for the page requested below.
		currentPagingIndex = 0;
		try {
			getMessageQueue().clear();
			
			DefaultCallback<CashBackDealsMin> callback = new DefaultCallback<CashBackDealsMin>(getActivity(), getErrorManager()) {

				@Override
				public void onPostSuccess(CashBackDealsMin result) {
					hideLoading();					
					setListData(result);				
				}
				
				@Override
				public void onFailure(BranotecException e) {
					hideLoading();
					getMessageQueue().add(e.getMessage());
					displayMessage();
				}
				
				// A warning shows its messages and then still uses the result, as success does.
				@Override
				public void onWarning(CashBackDealsMin result, BranotecException e) {
					getMessageQueue().add(e.getMessage());
					displayMessage();
					onPostSuccess(result);
				}
				
			};
			// 0 is the id CategoriesTabFragment gives its all-categories tile.
			if(categoryId == 0) {				
				getInvocationApi().getCashBack().allCompanies(callback, 1);
			}			
			else{
				getInvocationApi().getCashBack().byCategory(callback, categoryId, 1);
			}
		} catch (Exception e1) {
			// An exception while issuing the request shows the error text in place of the list.
			cbException.setVisibility(View.VISIBLE);
			dealsList.setVisibility(View.GONE);						
		}
	
	}
	
	private void showOrHideTopBar(boolean show) {
		if (show) {
			cbCategoryResultsRow.setVisibility(View.VISIBLE);
		} else {
			cbCategoryResultsRow.setVisibility(View.GONE);
		}		
	}
	
	private void setListData(CashBackDealsMin result) {
		showOrHideTopBar(true);
		
		// create new array of groups and fill it with server data
		if (groupDataList == null) {
			groupDataList = new ArrayList<CashBackDealMin>();
		} else {
			groupDataList.clear();
		}
		groupDataList.addAll(result.getCompanyList());
		// calculate total paging
		totalNumOfDeals = result.getNumberOfCompanies();
		// Rounds up: 120 deals at 50 per page give 120 / 50 = 2 plus 1 for the remainder 20, so 3
		// pages; 100 deals give exactly 2, and 0 deals give 0.
		int tempInt = totalNumOfDeals % getNumOfItemsPerPage();
		totalNumOfPages = (totalNumOfDeals / getNumOfItemsPerPage());
		if (tempInt > 0) {
			totalNumOfPages += 1;
		}
		
		// The plural form is picked by the total, which also fills the number in the text.
		foundXCategoriesTxt.setText(getResources().getQuantityString(R.plurals.cashBackFoundXDeals, totalNumOfDeals, totalNumOfDeals));
		
		// With one page or none, the index stays 0 and the adapter's more-data flag is not set
		// here.
		if (totalNumOfPages > 1) {
			initPaging();
		}
		
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void paginationLoadData() {
		// Only success is overridden; a failed page leaves the index and the list unchanged.
		DefaultCallback<CashBackDealsMin> callback = new DefaultCallback<CashBackDealsMin>(getActivity(), getErrorManager()) {
			@Override
			public void onPostSuccess(CashBackDealsMin result) {
				logV("Categories List Paging - Succeed!");
				refreshPagingData(result);
			}
		};
		if (categoryId == 0) {
			// Asks for the page after the current one: after the first load the index is 1, so
			// page 2 is requested.
			getInvocationApi().getCashBack().allCompanies(callback, currentPagingIndex + 1);
		}
		else {
			getInvocationApi().getCashBack().byCategory(callback, categoryId, currentPagingIndex + 1);
		}
	}
	
	/**
	 * Order matters: the footer is removed before new rows are added, then initPaging advances the
	 * index to the page just loaded before the list is redrawn.
	 */
	private void refreshPagingData(CashBackDealsMin result) {
		
		// remove paging footer temporarilly
		mAdapter.removePaginationView();
		
		for (CashBackDealMin deal : result.getCompanyList()) {
			mAdapter.add(deal);
		}
		updateAndAddNewPagingValuesToGroupList(result);
		
		// update paging status (have more / 1st time)
		initPaging();
		
		// update paging view
		updateAdapter();
	}
	
	// get the new paging data from the result and add it to the minimal companies arr
	private void updateAndAddNewPagingValuesToGroupList(CashBackDealsMin result) {
		newPagedDataList.clear();
		// The field now refers to this page's list, which addNewPagedDataToMinimalCompanyIdArr
		// reads next.
		newPagedDataList = (ArrayList<CashBackDealMin>)result.getCompanyList();
		addNewPagedDataToMinimalCompanyIdArr();
	}
	
	@Override
	protected void initPaging() {		
		// The base call runs first, so the check below sees the advanced index: with 3 pages,
		// index 2 becomes 3, then 3 < 3 fails and the adapter is told there is no more data.
		super.initPaging();
		
		if (currentPagingIndex < totalNumOfPages) {			
			mAdapter.setMoreData(true);
		} else {			
			mAdapter.setMoreData(false);
		}
	}
	
	private void updateAdapter() {
		mAdapter.notifyDataSetChanged();
	}
	
}
