package com.valvinia.mobile.ui.headerlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Adapter whose items each carry a header view plus a header id, so items sharing an id form one
 * group.
 */
public interface ExpandableHeadersListAdapter extends Adapter {

		public View getHeaderView(int position, View convertView, ViewGroup parent);

		/**
		 * Get a header identifier for the item at the specified data set position. This can be used to group items
		 * together
		 * under a single header.
		 * 
		 * @param position Position of the item to query for a header
		 * @return header identifier for this item
		 */
		long getHeaderId(int position);
	}
