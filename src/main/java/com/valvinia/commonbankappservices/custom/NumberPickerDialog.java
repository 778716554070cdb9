/*
 * Shows a number picker bounded by a floor and a ceiling and returns the confirmed value as a
 * string.
 */
package com.valvinia.commonbankappservices.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;

public class NumberPickerDialog extends Dialog implements android.view.View.OnClickListener {
	private Button btnSetNumber;
	private NumberPicker np;

	private int mMinRange;
	private int mMaxRange;
	private int numberPicked;
	public NumberPickerDialog(Context context, int floor, int ceil, final String numToSet) {
		super(context);		
		setContentView(R.layout.custom_number_picker);
		np = (NumberPicker) findViewById(R.id.numberPicker);
		btnSetNumber = (Button) findViewById(R.id.btnSetNumber);
		setTitle("select num");
		mMinRange = floor;
		mMaxRange = ceil;
		// A non-null numToSet must be an integer string, or Integer.valueOf throws
		// NumberFormatException; null starts the picker at the floor.
		if (numToSet != null) {
			numberPicked = Integer.valueOf(numToSet);
		}else {
			numberPicked = mMinRange;
		}
		init();
	}

	private void init() {
		btnSetNumber.setOnClickListener(this);
		// NumberPicker rejects negative bounds, so floor and ceil must be at least 0.
		np.setMaxValue(mMaxRange);
		np.setMinValue(mMinRange);
		np.setValue(numberPicked);
		np.setFocusable(true);
		np.setFocusableInTouchMode(true);
		
		//clear title
		TextView title = (TextView) findViewById(android.R.id.title);
		title.setVisibility(View.GONE);
			
	}

	@Override
	public void onClick(View v) {
		numberPicked = np.getValue();
		dismiss();
	}

	/**
	 * Until the button is pressed, this returns the starting value.
	 */
	public String getNumberPicked() {
		return String.valueOf(numberPicked);
	}

}
