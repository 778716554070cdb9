package com.valvinia.mobile.ui.headerlist;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Wraps an ExpandableHeadersListAdapter for ExpandableHeadersListView: keeps the item view built
 * for each header id and which header ids are collapsed.
 */
class ExpandableHeadersAdapter {

	private final ExpandableHeadersListAdapter mInner;
	private final Map<Long, View> mItemViews = new HashMap<Long, View>();
	private final Set<Long> mCollapsed = new HashSet<Long>();

	ExpandableHeadersAdapter(ExpandableHeadersListAdapter inner) {
		mInner = inner;
	}

	public int getCount() {
		return mInner.getCount();
	}

	public long getHeaderId(int position) {
		return mInner.getHeaderId(position);
	}

	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		return mInner.getHeaderView(position, convertView, parent);
	}

	/**
	 * The item view of the position, remembered under its header id.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInner.getView(position, convertView, parent);
		if (view != null) {
			mItemViews.put(getHeaderId(position), view);
		}
		return view;
	}

	public View getItemViewsByHeaderId(long id) {
		return mItemViews.get(id);
	}

	public boolean isHeaderCollapsed(long id) {
		return mCollapsed.contains(id);
	}

	public void expand(long id) {
		mCollapsed.remove(id);
	}

	public void collapse(long id) {
		mCollapsed.add(id);
	}
}
