/*
 * Backs an expandable-headers list of credit deals in which each HeaderDealItem supplies both a
 * header row and a body row at the same position. The header row shows the item's title, plus an
 * arrow when the item has line items. The body row renders those line items as a key/value table.
 * getCount, getItem, getItemId and getHeaderId all index the list passed to the constructor, which
 * is held as given rather than copied.
 */
package com.valvinia.commonbankappservices.business.adapters;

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

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.entities.business.entities.HeaderDealItem;
import com.valvinia.mobile.ui.headerlist.ExpandableHeadersListAdapter;
import com.valvinia.mobile.ui.table.DynamicTableLayout;
import com.branotec.entities.transaction.IskaLineItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class CreditDealDetailsAdapter extends BaseAdapter implements ExpandableHeadersListAdapter {
    private LayoutInflater mInflater;
    private ArrayList<HeaderDealItem> mItems;
    private Context mContext;
    /**
     * Arrow for header rows. It is rebuilt from resources each time a header with line items
     * binds, and the latest instance is shared by later header binds.
     */
    private Drawable mDrawable;

    public CreditDealDetailsAdapter(Context context, ArrayList<HeaderDealItem> items) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.business_credit_deal_header_view, parent, false);
            holder.mTextView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.mTextView.setText(mItems.get(position).mTitle);
        // Only a header with line items shows the arrow.
        if (mItems.get(position).mLineItems != null) {
            setArrowDrawable();
        }
        // The right drawable is set on every bind, including to null, so a recycled header that
        // showed an arrow loses it when reused for an item without line items.
        holder.mTextView.setCompoundDrawables(null, null,
                mItems.get(position).mLineItems != null ? mDrawable : null, null);
        // The padding is in raw pixels, not dp.
        holder.mTextView.setCompoundDrawablePadding(20);

        return convertView;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        View view = null;
        // A body view is built only for items that carry line items.
        if (mItems.get(position).mLineItems != null) {
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = mInflater.inflate(R.layout.business_credit_deal_data_view, parent, false);
                holder.mTableLayout = (DynamicTableLayout) convertView.findViewById(R.id.table_layout_container);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // LinkedHashMap keeps rows in line-item order. A repeated key keeps its first position
            // but takes the later value: keys A, B, A give two rows, A then B, with A showing the
            // second value.
            HashMap<String, String> hm = new LinkedHashMap<>();
            for (IskaLineItem item : mItems.get(position).mLineItems) {
                hm.put(item.getKey(), item.getValue());
                // Non-empty content becomes a row of its own with an empty value, placed after the
                // item's key row.
                if (item.getContent() != null && !TextUtils.isEmpty(item.getContent())) {
                    hm.put(item.getContent(), "");
                }
            }
            holder.mTableLayout.setRows(hm, false);
            view = convertView;
        }

        return view;
    }

    @Override
    public long getHeaderId(int i) {
        return mItems.get(i).mHeaderId;
    }

    private void setArrowDrawable() {
        Drawable basicDrawable  = ContextCompat.getDrawable(mContext, com.valvinia.mobile.ui.R.drawable.business_arrow_spinner);
        if (basicDrawable != null) {
            mDrawable = DrawableCompat.wrap(basicDrawable);
        }
        // The bounds are shrunk 15 px below the intrinsic size. Setting bounds is required because
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with the bounds
        // already on the drawable.
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth() - 15, mDrawable.getIntrinsicHeight() - 15);
    }


    private static class ItemViewHolder {
        DynamicTableLayout mTableLayout;
    }

    private static class HeaderViewHolder {
        TextView mTextView;
    }
}
