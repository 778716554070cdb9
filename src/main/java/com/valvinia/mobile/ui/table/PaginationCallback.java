/*
 * The single hook EndlessScroll calls when the list needs its next page.
 */
package com.valvinia.mobile.ui.table;

public interface PaginationCallback {
	
	public void paginationLoadData();

}
