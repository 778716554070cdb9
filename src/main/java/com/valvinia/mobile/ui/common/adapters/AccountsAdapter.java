package com.valvinia.mobile.ui.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvinia.mobile.ui.R;
import com.branotec.entities.transaction.OshAccountEntry;

/**
 * Shows each account's display name in a pick_acc_row row.
 */
public class AccountsAdapter extends ArrayAdapter<OshAccountEntry> {

	public AccountsAdapter(Context context, OshAccountEntry[] accounts) {
		super(context, R.layout.pick_acc_row, accounts);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// Rows are recycled, so the text is set on every call, not only when the row is first
		// inflated.
		OshAccountEntry account = getItem(position);
		// Recycle ViewHolder's items
		if (rowView == null) {
			LayoutInflater inflator = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflator.inflate(R.layout.pick_acc_row, null);
			// Hold the view objects in an object, so they don't need to be re-fetched 
			ViewHolder viewHolder = new ViewHolder();
			// The views are looked up once per inflated row and reused through the tag.
			viewHolder.text = (TextView) rowView.findViewById(R.id.pickAccText);
			viewHolder.image = (ImageView) rowView.findViewById(R.id.pickAccImage);
	 

			// Cache the viewHolder object inside the fresh view
			rowView.setTag(viewHolder);
		}

		// Fill in specific data to the view contents
		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.text.setText(account.getAccountUserPrefDisplayName());

		return rowView;
	}


	/**
	 * Members of each row
	 */
	static class ViewHolder {
		public TextView text;
		public ImageView image;
	}
}
