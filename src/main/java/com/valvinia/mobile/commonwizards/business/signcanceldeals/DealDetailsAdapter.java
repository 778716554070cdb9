/*
 * Backs an expandable header list with HeaderDealItem entries, giving each position both a header
 * row and a body row. The header row shows the item's title, plus a shrunken arrow drawable on its
 * right when the item has line items. The body row renders those line items as rows in a
 * DynamicTableLayout. Both kinds of view are recycled through small holder objects kept in each
 * view's tag. getHeaderId passes the item's own mHeaderId to the list, which uses it to expand or
 * collapse that position.
 */
package com.valvinia.mobile.commonwizards.business.signcanceldeals;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvinia.mobile.bl.entities.business.entities.HeaderDealItem;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.headerlist.ExpandableHeadersListAdapter;
import com.valvinia.mobile.ui.table.DynamicTableLayout;
import com.branotec.entities.transaction.IskaLineItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class DealDetailsAdapter extends BaseAdapter implements ExpandableHeadersListAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Backing list, used as given; every position argument indexes straight into it.
	 */
	private ArrayList<HeaderDealItem> mItems;
	/**
	 * Reassigned on each call to setArrowDrawable; a header takes whatever instance this holds at
	 * the moment it is bound.
	 */
	private Drawable mDrawable;
	
	public DealDetailsAdapter(Context context, ArrayList<HeaderDealItem> items) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mItems = items;
	}
	
	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id; header ids come separately from getHeaderId.
		return position;
	}
		
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder headerHolder;
		// With nothing to recycle, the header layout is inflated and its TextView is kept in a
		// holder on the tag, so rebinding a recycled view skips findViewById.
		if (convertView == null) {
			headerHolder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.business_deal_header_view, parent,false);
			headerHolder.mTextView = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(headerHolder);
		} else {
			headerHolder = (HeaderViewHolder) convertView.getTag();
		}

		headerHolder.mTextView.setText(mItems.get(position).mTitle);
		// An arrow is attached only when the item has line items to expand; otherwise null clears
		// any arrow left on a recycled header view.
		Drawable arrow = null;
		if(mItems.get(position).mLineItems != null ) {
			setArrowDrawable();
			arrow = mDrawable;
		}
		
		headerHolder.mTextView.setCompoundDrawables(null, null, arrow, null);
		// Gap between the title text and the arrow, in pixels.
		headerHolder.mTextView.setCompoundDrawablePadding(20);
		return convertView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemHolder = null;
		if(mItems.get(position).mLineItems != null ) {
			if (convertView == null) {
				itemHolder = new ItemViewHolder();
				convertView = mInflater.inflate(R.layout.business_deal_data_view, parent,false);
				itemHolder.mTableLayout = (DynamicTableLayout) convertView.findViewById(R.id.table_layout_container);
	
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemViewHolder) convertView.getTag();
			}

			// LinkedHashMap keeps the rows in line-item order. Non-empty content text becomes its
			// own row, keyed by that text with an empty value, right after its key/value row.
			// Because rows are map keys, a repeated key or content string keeps its first position
			// but takes the last value.
			HashMap<String,String> hm = new LinkedHashMap<String,String>();
			for(IskaLineItem currentItem : mItems.get(position).mLineItems) {
				hm.put(currentItem.getKey(), currentItem.getValue());
				if((currentItem.getContent() != null) && (!TextUtils.isEmpty(currentItem.getContent()))){
					hm.put(currentItem.getContent(),"");
				}
			}
			itemHolder.mTableLayout.setRows(hm, true);
			return convertView;
		}
		return null;
	}
	
	@Override
	public long getHeaderId(int position) {
		return mItems.get(position).mHeaderId;
	}

	private static class ItemViewHolder {
		DynamicTableLayout mTableLayout;
	}

	private static class HeaderViewHolder {
		TextView mTextView;
	}
	
	
	private void setArrowDrawable() {
    Drawable basicDrawable = ContextCompat.getDrawable(mContext, R.drawable.business_arrow_spinner);

    if (basicDrawable != null) {
        mDrawable = DrawableCompat.wrap(basicDrawable);
    }

    // Bounds must be set by hand because setCompoundDrawables, unlike the WithIntrinsicBounds
    // variant, draws with the drawable's own bounds. Trimming 15 from each intrinsic size shrinks
    // the arrow, e.g. a 48x48 drawable is drawn at 33x33.
    mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth() - 15, mDrawable.getIntrinsicHeight() - 15);
}
	
}
