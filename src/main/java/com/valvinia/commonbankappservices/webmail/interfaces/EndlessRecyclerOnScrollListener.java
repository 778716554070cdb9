package com.valvinia.commonbankappservices.webmail.interfaces;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore with the next page number when a list scrolled down shows its last item and no
 * earlier page is still loading (the list's item count has grown since the last call).
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

	private final LinearLayoutManager layoutManager;
	private int previousTotal = 0;
	private boolean loading = true;
	private int currentPage = 1;

	public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		if (dy <= 0) {
			return;
		}
		int totalItemCount = layoutManager.getItemCount();
		if (loading && totalItemCount > previousTotal) {
			loading = false;
			previousTotal = totalItemCount;
		}
		if (!loading && layoutManager.findLastVisibleItemPosition() >= totalItemCount - 1) {
			currentPage++;
			loading = true;
			onLoadMore(currentPage);
		}
	}

	/** Starts paging again from the first page (after the list was reloaded). */
	public void resetValues() {
		previousTotal = 0;
		loading = true;
		currentPage = 1;
	}

	public abstract void onLoadMore(int currentPage);
}
