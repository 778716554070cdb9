/*
 * Shows an array of OshAccountEntry items as rows of the pick_acc_row layout, each labelled with
 * the entry's user-preferred display name. getView reuses recycled rows and keeps their child
 * views in a ViewHolder stored as the row's tag, so the lookups by id run only when a row is first
 * inflated.
 */
package com.valvinia.commonbankappservices.accounts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.branotec.entities.transaction.OshAccountEntry;

public class AccountsAdapter extends ArrayAdapter<OshAccountEntry> {
	static class ViewHolder {
	   public TextView		text;
	   public ImageView		image;
	}

	public AccountsAdapter(Context context, OshAccountEntry[] values) {
		super(context, R.layout.pick_acc_row, values);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	   View 			rowView = convertView;
	   
	   if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
			   .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			rowView = inflater.inflate(R.layout.pick_acc_row, null);

			// configure view holder
			ViewHolder 	viewHolder = new ViewHolder();
			viewHolder.text = (TextView) rowView.findViewById(R.id.pickAccText);
			viewHolder.image = (ImageView) rowView.findViewById(R.id.pickAccImage);
			rowView.setTag(viewHolder);
			
	   }

	   // Every row reaching here has a ViewHolder tag, set either just above or when this recycled
	   // view was first inflated.
	   ViewHolder			holder = (ViewHolder) rowView.getTag();
	   
	   String				s = getItem(position).getAccountUserPrefDisplayName();
	   holder.text.setText(s);
	   
	   return rowView;
	 }
	
}
