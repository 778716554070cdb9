/*
 * Scroll listener that asks a PaginationCallback for the next page when the list nears its end.
 * setMoreData(true) arms loading, and each firing disarms it, so the callback runs once until the
 * caller arms it again.
 */
package com.valvinia.mobile.ui.table;

import android.app.Activity;
import android.util.Log;
import android.widget.AbsListView;

public class EndlessScroll implements AbsListView.OnScrollListener {

	/**
	 * Starts false, so nothing loads until setMoreData(true) is called.
	 */
	private boolean moreData = false;
	private int numberOfItemsBeforeLoad;
	private PaginationCallback paginationCallback;

	/**
	 * Without a callback nothing loads until setPaginationCallback is called.
	 */
	public EndlessScroll(int numberOfItemsBeforeLoad_) {
		this.numberOfItemsBeforeLoad = numberOfItemsBeforeLoad_;
	}

	
	public EndlessScroll(Activity act_,int numberOfItemsBeforeLoad_, PaginationCallback method_) {
		this.numberOfItemsBeforeLoad = numberOfItemsBeforeLoad_;
		this.paginationCallback = method_;
	}

	public void setPaginationCallback(PaginationCallback paginationCallback) {
		this.paginationCallback = paginationCallback;
	}

	public boolean isMoreData() {
		return moreData;
	}

	public void setMoreData(boolean moreData) {
		this.moreData = moreData;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisable, int visableCount,
			int totalCount) {
		Log.i("Scroll", "totalCount=" + totalCount);
		Log.i("Scroll", "visableCount=" + visableCount);
		Log.i("Scroll", "firstVisable=" + firstVisable);
		// check if wants to get more Data
		if (isMoreData()  && visableCount!=0 && paginationCallback != null) {
			// Skipped while no rows are visible. With 50 total, 10 visible and a threshold of 5,
			// it fires once firstVisable reaches 35.
			if (totalCount - visableCount <= numberOfItemsBeforeLoad
					+ firstVisable) {
				Log.i("dori", "loading data -----------------------------------------------");
				// stop asking for more data until it is enabled again
				moreData = false;
				paginationCallback.paginationLoadData();
			}

		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
