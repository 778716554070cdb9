/*
 * Base for cashback tabs that show a paged deal list, a loading panel and a company-details
 * dialog. Paging state is currentPagingIndex against totalNumOfPages; subclasses set the page
 * count from the server's total and call initPaging after each loaded page, which advances the
 * index and tells an open dialog whether more pages remain. The CashBackDataHolder methods here
 * give the fixed page size of 50 and the current index, while the list-building ones return null
 * or do nothing unless a subclass overrides them.
 */
package com.valvinia.mobile.commonwizards.cashback.fragments.tabs;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvinia.mobile.commonwizards.cashback.CashBackDealsDetailsDialog;
import com.valvinia.mobile.commonwizards.cashback.CashBackMinimalCompanyData;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.asyncimages.ImageFetcher;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.ArrayList;

public class CashBackFragment extends BranotecFragment implements CashBackDataHolder {
	
	/*****************************************/
	/*				Constants				 */
	/*****************************************/	
	private final static int NUM_OF_DEALS_PER_PAGE = 50;
	protected final int DURATION = 600;
	
	
	/*****************************************/
	/*				Members					 */
	/*****************************************/
	protected int currentPagingIndex = 1;
	/**
	 * Total reported by the server; subclasses set it and hand it to the details dialog.
	 */
	protected int totalNumOfDeals = 0;
	/**
	 * Starts at 1, so before any count arrives there is a single page and initPaging does not
	 * advance.
	 */
	protected int totalNumOfPages = 1;
	protected FontableTextView cbException;
	protected LinearLayout cbLoading;
	protected CashBackDealsDetailsDialog companyDetailsDialog;
	protected ListView dealsList;
	protected TranslateAnimation animationIn;
	protected ImageFetcher mImageFetcher = null;
	
	
	/*****************************************/
	/*					Init				 */
	/*****************************************/
	protected void initPaging() {
		// Advances only while below the last page: with 3 pages, index 2 becomes 3, and the next
		// call leaves it at 3 and tells the dialog there is no more data.
		if (currentPagingIndex < totalNumOfPages) {
			currentPagingIndex += 1;
			if ((companyDetailsDialog != null) && (companyDetailsDialog.isShowing())) {
				companyDetailsDialog.setMoreData(true);
			}
		} else {
			if ((companyDetailsDialog != null) && (companyDetailsDialog.isShowing())) {
				companyDetailsDialog.setMoreData(false);
			}
		}
	}
	

	/*****************************************/
	/*				In-Interface:			 */
	/*		CashBackDataHolder Overrides	 */
	/*****************************************/
	@Override
	public int getCurrentPagingIndex() {
		return currentPagingIndex;
	}
	
	@Override
	public int getNumOfItemsPerPage() {
		return NUM_OF_DEALS_PER_PAGE;
	}
	
	@Override
	public ArrayList<CashBackMinimalCompanyData> generateMinimalCompaniesDetailsArr() {
		return null;
	}


	@Override
	public void addNewPagedDataToMinimalCompanyIdArr() {
		
	}
	

	/*****************************************/
	/*				Inner-Functions			 */
	/*****************************************/
	public void refreshListAdapter() {
		
	}
	
	public CashBackDealsDetailsDialog getDealDetailsDialog() {
		return companyDetailsDialog;
	}
	
	@Override
	public void hideLoading() {
		// Each view is checked for null because hideLoading can run before onCreateView has found
		// them.
		if (cbLoading != null) {			
			cbLoading.setVisibility(View.GONE);
		}
		if (dealsList != null) {
			dealsList.setVisibility(View.VISIBLE);
		}
	}
	
}
