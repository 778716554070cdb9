/*
 * Runs a keyword search over cash-back deals and lists the results in a paged list. A search
 * starts from the keyboard search action or the magnifier button once the field holds at least
 * three characters. runSearch resets the list and shows the loading view, then initData requests
 * page 1. Its callback fills groupDataList, which is the adapter's backing list, and works out the
 * page count. paginationLoadData fetches later pages for the stored search term and appends them
 * to the adapter, and also to an open details dialog.
 */
package com.valvinia.mobile.commonwizards.cashback.fragments.tabs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.cashback.CashBackDealsDetailsDialog;
import com.valvinia.mobile.commonwizards.cashback.CashBackMinimalCompanyData;
import com.valvinia.mobile.commonwizards.cashback.TabsViewPagerFragmentActivity;
import com.valvinia.mobile.commonwizards.cashback.adapters.CashBackCategoriesRowAdapter;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.table.PaginationCallback;
import com.branotec.entities.transaction.CashBackDealMin;
import com.branotec.entities.transaction.CashBackDealsMin;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SearchFilterTabFragment extends CashBackFragment implements PaginationCallback {

	private AutoResizeEditText cbTxtSearch;
	private FontableTextView cbSearchHint;
	private RelativeLayout cbSearchResultsRow;
	private ImageButton cbBtnClearSearchField;
	private ImageButton cbBtnMagGlassSearchField;
	private ImageView cbPreSearchImg;
	private FontableTextView cbSearchfoundXCategoriesTxt;
	private FontableTextView cbSearchTitleTxt;
	/**
	 * Backing list handed to the adapter, so clearing or filling it and then notifying the adapter
	 * changes what the list shows.
	 */
	private ArrayList<CashBackDealMin> groupDataList = new ArrayList<CashBackDealMin>();
	protected CashBackCategoriesRowAdapter mAdapter;
	/**
	 * Holds only the latest page fetched by pagination; it is replaced by each page's result list.
	 */
	private ArrayList<CashBackDealMin> newPagedDataList = new ArrayList<CashBackDealMin>();
	/**
	 * Set by runSearch and cleared by every search callback; only while it is set does an empty
	 * result show the nothing-found message.
	 */
	private boolean isSearchRun = false;
	/**
	 * Captured when a search is sent, so later pages use the searched term even if the field has
	 * been edited since.
	 */
	private String currentSearchString = "";

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = null;
		// With no parent container nothing is inflated and no listeners are wired.
		if (container == null) {
			return null;
		}
		v = inflater.inflate(R.layout.cashback_tab_frag3_layout, container, false);

		// Initialize views connections
		cbLoading = (LinearLayout) v.findViewById(R.id.cbLoading);
		dealsList = (ListView) v.findViewById(R.id.cbList);
		cbException = (FontableTextView) v.findViewById(R.id.cbException);
		cbTxtSearch = (AutoResizeEditText) v.findViewById(R.id.cbTxtSearch);
		cbSearchHint = (FontableTextView) v.findViewById(R.id.cbSearchHint);
		// The watcher only toggles the clear button and hint; it does not start a search.
		cbTxtSearch.addTextChangedListener(new FilterTextWatcher(SearchFilterTabFragment.this));
		cbSearchResultsRow = (RelativeLayout) v.findViewById(R.id.cbSearchResultsRow);
		cbBtnClearSearchField = (ImageButton) v.findViewById(R.id.cbBtnClearSearchField);
		cbBtnMagGlassSearchField = (ImageButton) v.findViewById(R.id.cbBtnMagGlassSearchField);
		cbPreSearchImg = (ImageView) v.findViewById(R.id.cbPreSearchImg);
		cbSearchfoundXCategoriesTxt = (FontableTextView) v.findViewById(R.id.cbSearchfoundXCategoriesTxt);
		cbSearchTitleTxt = (FontableTextView) v.findViewById(R.id.cbSearchTitleTxt);

		// Initialize the adapter
		mAdapter = new CashBackCategoriesRowAdapter(this, getUserSessionData(), groupDataList, dealsList, getErrorManager());
		dealsList.setAdapter(mAdapter);
		// The adapter is also the scroll listener, so list scrolling reaches it directly.
		dealsList.setOnScrollListener(mAdapter);
		dealsList.setClickable(true);
		dealsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The dialog gets the total deal count, the tapped position and whether more pages
				// exist, so it can step through deals beyond the loaded ones.
				companyDetailsDialog = new CashBackDealsDetailsDialog(getActivity(), totalNumOfDeals, position, SearchFilterTabFragment.this, 
						getInvocationApi(), getErrorManager(), mAdapter.isMoreData(), null);
				companyDetailsDialog.show();
				// After the dialog closes, flags on the host activity decide whether to exit,
				// redraw favourites or switch to the map tab; each flag is checked on its own.
				companyDetailsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (((TabsViewPagerFragmentActivity) getActivity()).isNeedToExitApp()) {
							((TabsViewPagerFragmentActivity) getActivity()).exitCashBackFromOutside();
						}

						if (((TabsViewPagerFragmentActivity) getActivity()).isFavoritesChanged()) {
							mAdapter.notifyDataSetChanged();
						}

						if (((TabsViewPagerFragmentActivity) getActivity()).isNeedToShowEventLocationOnMap()) {
							((TabsViewPagerFragmentActivity) getActivity()).goToNearestMeTab();
						}
					}
				});
			}
		});

		cbTxtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Returning runSearch's result consumes the action only when a search really
					// ran; for shorter input the default editor handling goes on.
					return runSearch();
				}
				return false;
			}
		});

		cbBtnClearSearchField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the field fires the text watcher, which hides this button and shows the
				// hint again.
				cbTxtSearch.setText("");
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.showSoftInput(cbTxtSearch, InputMethodManager.SHOW_IMPLICIT);
			}
		});

		cbBtnMagGlassSearchField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				runSearch();
			}
		});

		return v;
	}

	@Override
	public void refreshListAdapter() {
		mAdapter.notifyDataSetChanged();
	}

	private boolean runSearch(){
		boolean searchExecuted = false;
		// Fewer than three characters does nothing and returns false; for example, "ab" is ignored
		// while "abc" searches.
		if (cbTxtSearch.getText().toString().length() >= 3 ) {
			searchExecuted = true;
			// Paging restarts for the new term; the old rows are cleared and the adapter notified
			// before the request, so stale results never show under a new search.
			currentPagingIndex = 0;
			groupDataList.clear();
			mAdapter.notifyDataSetChanged();
			// Show loading
			cbLoading.setVisibility(View.VISIBLE);
			isSearchRun = true;

			// Hide keyboard
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(cbTxtSearch.getWindowToken(), 0);

			// Hide preSearch image and search result
			cbSearchResultsRow.setVisibility(View.GONE);
			cbPreSearchImg.setVisibility(View.GONE);

			// Clear the exception message
			cbException.setVisibility(View.GONE);

			// Run the search with the search string
			initData();
		}
		return searchExecuted;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public ArrayList<CashBackMinimalCompanyData> generateMinimalCompaniesDetailsArr(){
		ArrayList<CashBackMinimalCompanyData> minimalCompanyDataArr = new ArrayList<CashBackMinimalCompanyData>();
		for (CashBackDealMin item: groupDataList) {
			CashBackMinimalCompanyData minimalCompanyData = new CashBackMinimalCompanyData();
			minimalCompanyData.setCompanyId(item.getCompanyID());
			minimalCompanyDataArr.add(minimalCompanyData);
		}
		return minimalCompanyDataArr;
	}

	@Override
	public void addNewPagedDataToMinimalCompanyIdArr(){
		// New page ids are appended only while the details dialog is showing, keeping its id list
		// in step with the adapter's rows.
		if (companyDetailsDialog != null && companyDetailsDialog.isShowing()) { //whether the CashBackDealDetails dialog is open.
			ArrayList<CashBackMinimalCompanyData> minimalCompanyDataArr = companyDetailsDialog.getMinimalCompanyDataArr();
			for (CashBackDealMin item: newPagedDataList) {
				CashBackMinimalCompanyData minimalCompanyData = new CashBackMinimalCompanyData();
				minimalCompanyData.setCompanyId(item.getCompanyID());
				minimalCompanyDataArr.add(minimalCompanyData);
			}
		}
	}

	@Override
	protected void initData() {
		try {
			// Clears queued messages so errors from an earlier request are not shown again.
			getMessageQueue().clear();

			// Define the callback
			DefaultCallback<CashBackDealsMin> callback = new DefaultCallback<CashBackDealsMin>(getActivity(), getErrorManager()) {

				@Override
				public void onPostSuccess(CashBackDealsMin result) {

					hideLoading();
					// An empty page leaves the list as runSearch cleared it and sets the message
					// with id 173, shown only for a search the user started.
					if (result.getCompanyList().size() == 0){

						// Show nothing found text
						cbException.setText(getErrorManager().getErrorMessage(173));

						if (isSearchRun) {
							cbException.setVisibility(View.VISIBLE);
						}

					} else {

						// Clear the exception message
						cbException.setVisibility(View.GONE);

						// Insert search results
						setListData(result);
					}

					// Reset after every outcome so a later empty response does not show the
					// message on its own.
					isSearchRun = false;
				}

				@Override
				public void onFailure(BranotecException e) {

					hideLoading();
					getMessageQueue().add(e.getMessage());
					displayMessage();
					isSearchRun = false;
				}

				@Override
				public void onWarning(CashBackDealsMin result, BranotecException e) {

					getMessageQueue().add(e.getMessage());
					displayMessage();
					// A warning shows its message and then handles the result exactly as a
					// success.
					onPostSuccess(result);
				}

			};

			// Get the search string
			String searchString = cbTxtSearch.getText().toString();
			currentSearchString = searchString;

			// Call search by word service
			getInvocationApi().getCashBack().searchByWord(callback, 1, searchString);

		} catch (Exception e1) {

			// Show exception message
			cbException.setVisibility(View.VISIBLE);
			dealsList.setVisibility(View.GONE);
		}

	}

	private void setListData(CashBackDealsMin result) {
		
		// Reuses the existing list object rather than replacing it, because the adapter holds that
		// same list.
		if (groupDataList == null) {
			groupDataList = new ArrayList<CashBackDealMin>();
		} else {
			groupDataList.clear();
		}

		groupDataList.addAll(result.getCompanyList());
		totalNumOfDeals = result.getNumberOfCompanies(); 
		// Pages are rounded up: 25 deals at 10 per page gives 25 / 10 = 2 with remainder 5, so 3
		// pages.
		int tempNumOfPages = totalNumOfDeals % getNumOfItemsPerPage();
		totalNumOfPages = totalNumOfDeals / getNumOfItemsPerPage();
		if (tempNumOfPages > 0 ) {
			totalNumOfPages++;
		}

		// The plural form is picked by the same total that fills the text, for example "1 deal"
		// against "25 deals".
		cbSearchfoundXCategoriesTxt.setText(getResources().getQuantityString(R.plurals.cashBackFoundXDeals, totalNumOfDeals, totalNumOfDeals));

		// A single page has nothing more to load, so the adapter's more-data flag is turned off
		// directly.
		if (totalNumOfPages > 1) {
			initPaging(); //init paging process and check if there is 'loadmore'
		} else {
			mAdapter.setMoreData(false);
		}

		mAdapter.notifyDataSetChanged();

		showSearchResults();
	}

	private void showSearchResults() {
		
		cbSearchResultsRow.setVisibility(View.VISIBLE);
		dealsList.setVisibility(View.VISIBLE);
	}

	@Override
	public void paginationLoadData(){

		// Define the callback
		DefaultCallback<CashBackDealsMin> callback = new DefaultCallback<CashBackDealsMin>(getActivity(), getErrorManager()) {

			@Override
			public void onPostSuccess(CashBackDealsMin result) {
				logV("Search by word - Succeed!");
				refreshPagingData(result);
			}

		};

		// Get the search string
		String searchString = currentSearchString;

		// Requests the page after currentPagingIndex with the term stored at search time, not the
		// field's current text.
		getInvocationApi().getCashBack().searchByWord(callback, currentPagingIndex + 1, searchString);		
	}

	private void refreshPagingData(CashBackDealsMin result){
		// The pagination row is removed before the new rows are added.
		mAdapter.removePaginationView();
		for (CashBackDealMin o: result.getCompanyList()) {
			mAdapter.add(o);
		}
		updateAndAddNewPagingValuesToGroupList(result);
		initPaging();
		updateAdapter();
	}

	private void updateAndAddNewPagingValuesToGroupList(CashBackDealsMin result){
		newPagedDataList.clear();
		// The cast needs the result's company list to be an ArrayList at run time; otherwise this
		// throws ClassCastException.
		newPagedDataList =  (ArrayList<CashBackDealMin>) result.getCompanyList();
		addNewPagedDataToMinimalCompanyIdArr();
	}

	@Override
	protected void initPaging(){
		super.initPaging();

		// More data stays on while the index is below the page count; for example, with 3 pages an
		// index of 3 turns it off.
		if (currentPagingIndex < totalNumOfPages) {//still has more paging
			mAdapter.setMoreData(true);
		} else {
			mAdapter.setMoreData(false);
		}
	}

	private void updateAdapter(){
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Static and holding the fragment through a weak reference, so the field's listener does not
	 * keep the fragment reachable.
	 */
	private static class FilterTextWatcher implements TextWatcher {

		private WeakReference<SearchFilterTabFragment> mFrag;

		public FilterTextWatcher(SearchFilterTabFragment frag) {
			mFrag = new WeakReference<SearchFilterTabFragment>(frag);
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {

			// Does nothing once the fragment has been collected.
			if(mFrag.get() != null){

				AutoResizeEditText searchTxtBx = mFrag.get().cbTxtSearch;
				ImageButton clearTextBtn = mFrag.get().cbBtnClearSearchField;
				FontableTextView searchHint = mFrag.get().cbSearchHint;

				// An empty field hides the clear button and shows the hint; any text does the
				// reverse.
				if (searchTxtBx.getText().toString().length() == 0){
					clearTextBtn.setVisibility(View.GONE);
					searchHint.setVisibility(View.VISIBLE);
				} else {
					clearTextBtn.setVisibility(View.VISIBLE);
					searchHint.setVisibility(View.GONE);
				}
			}
		}

	}
}
