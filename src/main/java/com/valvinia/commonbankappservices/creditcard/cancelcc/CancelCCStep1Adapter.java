/*
 * Binds each cancellable card to a list row and turns a tap on a row into a step action. Rows are
 * inflated once and then reused, with their child views cached in a ListHolder tag. A tap on a
 * card whose getIsBranchEditable is "true" opens CancelCCStep1's branch dialog. Any other card
 * stores its own branch number and moves on at once.
 */
package com.valvinia.commonbankappservices.creditcard.cancelcc;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.movilut.CancelCCMovilutCard;

/**
 * An ArrayAdapter that shows the credit cards that can be cancelled in a list
 */
public class CancelCCStep1Adapter extends ArrayAdapter<CancelCCMovilutCard> {
	private final String TAG = "CancelCCStep1Adapter";
	Context context;
	int layoutResourceId;
	CancelCCMovilutCard item;
	CancelCCStep1 cancelCCStep1;

	/**
	 * The same array given to the base class; positions match cancelCCStep1's card lookups.
	 */
	CancelCCMovilutCard data[] = null;

	public CancelCCStep1Adapter(Context context, CancelCCStep1 cancelCCStep1, int layoutResourceId, CancelCCMovilutCard[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		this.cancelCCStep1 = cancelCCStep1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ListHolder holder = null;

		if (row == null) {
			// The context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new ListHolder();
			holder.CCCS1R_txtCCNameValue = (AutoResizeTextView) row.findViewById(R.id.CCCS1R_txtCCNameValue);
			holder.CCCS1R_txtCCNumberValue = (FontableTextView) row.findViewById(R.id.CCCS1R_txtCCNumberValue);
			holder.CCCS1R_txtCCName = (FontableTextView) row.findViewById(R.id.CCCS1R_txtCCName);
			holder.CCCS1R_txtCCIdValue = (FontableTextView) row.findViewById(R.id.CCCS1R_txtCCIdValue);
			holder.CCCS1R_linearLayout = (LinearLayout) row.findViewById(R.id.CCCS1R_linearLayout);
			holder.creditNum = null;

			row.setTag(holder);
		} else {
			holder = (ListHolder) row.getTag();
		}

		// The shared item field is overwritten on every bind, so it holds whichever row was bound
		// last.
		item = data[position];

		holder.CCCS1R_txtCCNameValue.setText(item.getTeurSugKartis());
		holder.CCCS1R_txtCCNumberValue.setText(item.getCreditNumber());
		holder.CCCS1R_txtCCName.setText(item.getFirstName() + " " + item.getLastName());
		holder.CCCS1R_txtCCIdValue.setText(item.getMisparTeudatZehut());
		holder.creditNum = item.getCreditNumber();

		// The listener is set again on every bind, so a reused row acts for its current position
		// and not for the one it first showed.
		holder.CCCS1R_linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.d(TAG, "onClick CCCS1R_linearLayout");

				ListHolder holder = (ListHolder) v.getTag();
				LogUtils.d(TAG, "holder.rowIndex=" + holder.creditNum);

				// the card of the clicked row, not the last one bound
				CancelCCMovilutCard clickedItem = data[position];
				// Only the exact string "true" opens the dialog; any other value takes the
				// fixed-branch route.
				if (clickedItem.getIsBranchEditable().equals("true")) {
					cancelCCStep1.initDialog(holder.creditNum, position);
				} else {
					// The card's branch number is stored before onClickAdapter, so the next step
					// reads it through getChosenBranchNumber.
					cancelCCStep1.setChosenBranchNumber(clickedItem.getMisparSnifLakoach());
					cancelCCStep1.onClickAdapter(position);
				}
			}
		});

		return row;
	}

	/**
	 * Caches a row's child views and the card number of the card it last showed.
	 */
	public class ListHolder {
		AutoResizeTextView CCCS1R_txtCCNameValue;
		FontableTextView CCCS1R_txtCCNumberValue;
		FontableTextView CCCS1R_txtCCName;
		FontableTextView CCCS1R_txtCCIdValue;
		LinearLayout CCCS1R_linearLayout;
		String creditNum;
	}
}
