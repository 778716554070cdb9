/*
 * Adapter that turns withdrawal items into list rows for the pick dialog. getView reuses recycled
 * rows and caches their child views in a ViewHolder stored as the row's tag, so views are looked
 * up only when a row is first inflated. It then writes the date, time, receiver name and amount
 * for the item at the given position.
 */
package com.valvinia.mobile.commonwizards.cashwithdrawal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.WithdrowalItem;

import java.util.List;

public class PrevCashWithdrawalAdapter extends ArrayAdapter<WithdrowalItem>{

	private final String TAG = "PrevCashWithdrawalAdapter";
	
	public PrevCashWithdrawalAdapter(Context context , List<WithdrowalItem> objects) {
		
		super(context, R.layout.pick_cash_withdrawal_row, objects);
		
	}  

	/**
	 * Holds the row's four text views so that a recycled row can skip findViewById.
	 */
	static class ViewHolder {
		
		public FontableTextView PCWW_txtDate;
		public FontableTextView PCWW_txtTime;
		public AutoResizeTextView PCWW_txtName;
		public AutoResizeTextView PCWW_txtAmountValue;
			    	
  }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LogUtils.d(TAG, "getView");
		
		ViewHolder viewHolder = null;
		View rowView = convertView;
		
		// A null convertView means no row is available to reuse, so a new one is inflated and its
		// holder attached. Otherwise the holder is read back from the tag.
		if (rowView == null) {
				
			LayoutInflater inflater =(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.pick_cash_withdrawal_row, null);
			
			viewHolder = new ViewHolder();
			viewHolder.PCWW_txtDate = (FontableTextView) rowView.findViewById(R.id.PCWW_txtDate);
						
			viewHolder.PCWW_txtTime = (FontableTextView) rowView.findViewById(R.id.PCWW_txtTime);
			
			viewHolder.PCWW_txtName = (AutoResizeTextView) rowView.findViewById(R.id.PCWW_txtName);
	
			viewHolder.PCWW_txtAmountValue = (AutoResizeTextView) rowView.findViewById(R.id.PCWW_txtAmountValue);
						
			rowView.setTag(viewHolder);
			
		}

		
		// fill data
		viewHolder = (ViewHolder) rowView.getTag();
		// Shows the first five characters, indices 0 to 4, of the transaction date string.
		viewHolder.PCWW_txtDate.setText(getItem(position).getTaarichIska().substring(0, 5));

		// Shows characters 12 to 15 followed by "|". The date string needs at least 16 characters,
		// or substring throws StringIndexOutOfBoundsException.
		viewHolder.PCWW_txtTime.setText(getItem(position).getTaarichIska().substring(12, 16) + "|");

		viewHolder.PCWW_txtName.setText(getItem(position).getRecieverName());
		viewHolder.PCWW_txtAmountValue.setText(getItem(position).getAmount());
		
		return rowView;
	}

}
