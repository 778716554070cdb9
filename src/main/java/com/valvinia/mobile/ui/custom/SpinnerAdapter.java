/*
 * Adapts a list of string pairs to spinner rows. Each row shows either the second value alone or
 * both values joined by a space, gets a matching accessibility description ending with the button
 * label, and has its text resized to fit. Rows are reused through a ViewHolder that is stored as
 * the row tag when the row is first inflated.
 */
package com.valvinia.mobile.ui.custom;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.utils.LogUtils;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<Pair<String, String>> {
	private final String TAG = "PrevTransferAdapter";	

	private boolean showFirstAndSecond = false;

	static class ViewHolder {
		public String id;
		public AutoResizeTextView SW_txtValue;
	}
	
	public SpinnerAdapter(Context context, List<Pair<String, String>> objects) {
		super(context, R.layout.spinner_row, objects);
	}

	public SpinnerAdapter(Context context,
						  List<Pair<String, String>> objects, boolean isShowFirstAndSecond) {
		super(context, R.layout.spinner_row, objects);
		showFirstAndSecond = isShowFirstAndSecond;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtils.v(TAG, "getView");
		View rowView = convertView;
		if (rowView == null) {
			LogUtils.v(TAG, "rowView == null");
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.spinner_row, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.SW_txtValue = (AutoResizeTextView) rowView.findViewById(R.id.SW_txtValue);
			viewHolder.id = null;
			rowView.setTag(viewHolder);
		}
		// A recycled row already carries the holder from its first inflation, so no findViewById
		// is needed.
		ViewHolder holder = (ViewHolder) rowView.getTag();
		// With the flag off, a pair ("12", "Savings") shows only "Savings"; with it on, the row
		// shows "12 Savings".
		if (!showFirstAndSecond) {
			holder.SW_txtValue.setText(getItem(position).second);
			holder.SW_txtValue.setContentDescription(getItem(position).second +"."+ getContext().getResources().getString(R.string.acc_button));
		} else {
			holder.SW_txtValue.setText(getItem(position).first + " " + getItem(position).second);
			holder.SW_txtValue.setContentDescription(getItem(position).first +"."+ getItem(position).second + getContext().getResources().getString(R.string.acc_button));
		}
		// The holder keeps the first value of the pair as the row's id.
		holder.id = getItem(position).first;


		LogUtils.v(TAG, "resizeText");
		// resizeText gets the same string that was just set, so the text shown is the one fitted
		// to the row.
		if (!showFirstAndSecond) {
			holder.SW_txtValue.resizeText(getItem(position).second);
		} else {
			holder.SW_txtValue.resizeText(getItem(position).first + " " + getItem(position).second);
		}

		return rowView;
	}
}
