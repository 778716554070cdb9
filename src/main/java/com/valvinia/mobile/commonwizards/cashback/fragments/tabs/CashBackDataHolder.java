/*
 * Lets a deal list share its paging position, page size and per-company entries with a details
 * view as pages arrive.
 */
package com.valvinia.mobile.commonwizards.cashback.fragments.tabs;

import com.valvinia.mobile.commonwizards.cashback.CashBackMinimalCompanyData;

import java.util.ArrayList;

public interface CashBackDataHolder {
	public int getCurrentPagingIndex();
	public int getNumOfItemsPerPage();
	
	public ArrayList<CashBackMinimalCompanyData> generateMinimalCompaniesDetailsArr();
	public void addNewPagedDataToMinimalCompanyIdArr();	
}
