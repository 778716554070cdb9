/*
 * Lets the user pick a new amount in a full-screen dialog and passes the accepted value back
 * through changeAmount. onCreate wraps the included picker in a PlusMinusEditView seeded with the
 * initial amount, and filters its text field with an InputFilterMinMax built from 0 and that
 * amount. The update button checks the picker text. It then either calls the listener and
 * dismisses the dialog, or keeps the dialog open and raises an alert through the error manager.
 */
package com.valvinia.mobile.commonwizards.bankat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;

import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.PlusMinusEditView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.InputFilterMinMax;

public class AtmUpdateAmountDialog extends Dialog{

	private OnClickListener onClickListener;
	private View atmUp_includePicker;
	private PlusMinusEditView plusMinusEditView;
	private int initialAmount;
	private ErrorHandlingManager errorManager;
	private Context context;

	public interface OnClickListener {
		void changeAmount(String amount);
	}

	public AtmUpdateAmountDialog(Context context, int theme, OnClickListener onClickListener, int initialAmount, ErrorHandlingManager errorManager ) {
		super(context, theme);
		this.onClickListener = onClickListener;
		this.initialAmount = initialAmount;
		this.errorManager = errorManager;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setContentView(R.layout.wzd_atm_change_amount_dialog);


		FontableButton atmUp_btnUpdate = (FontableButton) this.findViewById(R.id.atmUp_btnUpdate);
		ImageButton atmUpdateImgClose = (ImageButton) this.findViewById(R.id.atmUpdateImgClose);
		atmUp_includePicker = this.findViewById(R.id.atmUp_includePicker);

		plusMinusEditView = new PlusMinusEditView(atmUp_includePicker,initialAmount, true);
		setFilterForLettersAndDigit(initialAmount);

		atmUpdateImgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel is used rather than dismiss, so any cancel listener the caller set will
				// run, and changeAmount is not called.
				cancel();
			}
		});

		atmUp_btnUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String strAmount = plusMinusEditView.getAmount();

				if (TextUtils.isDigitsOnly(strAmount)) {
					try {
						// A digit string too long for an int, such as 99999999999, throws here and
						// is caught below as an amount error.
						int amount = Integer.valueOf(strAmount);
						// only non-zero multiples of 100 are accepted
						if (amount == 0 || amount % 100 != 0)
							showAmountError();
						else {
							// For example, 250 is rejected because 250 % 100 is 50, while 300
							// reaches this call. The listener receives the picker text, not the
							// parsed int.
							onClickListener.changeAmount(plusMinusEditView.getAmount());
							dismiss();
						}
					} catch (Exception e) {
						showAmountError();
					}
				}
				else {
					showAmountError();
				}
			}
		});
	}

	private void showAmountError(){
		// Every rejected input raises this same alert, whether the text was not digits, would not
		// parse or failed the multiple-of-100 check.
		errorManager.openAlertDialog(context, 312);
	}

	private void setFilterForLettersAndDigit(int amount) {
		plusMinusEditView.getEditText().setFilters(new InputFilter[] { new InputFilterMinMax(0, amount) });
	}

}
