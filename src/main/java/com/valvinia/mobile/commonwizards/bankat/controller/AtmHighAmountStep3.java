/*
 * Shows the amount and the date on the third screen of a high-amount withdrawal: the constructor
 * binds the two text views, and initFieldsData formats both values and sets them.
 */
package com.valvinia.mobile.commonwizards.bankat.controller;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.bankat.BankatWithdrawalStep3;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.StringUtils;

public class AtmHighAmountStep3 {
	private TextView txtAmountValue;
	private TextView txtDateValue;

	private BankatWithdrawalStep3.HelperContext helperContext;

	private RelativeLayout atm3_commisionLayout;
	private ScrollView atm3_ScrollView;
	private AutoResizeTextView atm3_AmountValue;
	private TextView atm3_dateValue;
	private RelativeLayout atm3_layoutRemark;
	private TextView atm3_txtComment;
	private TextView atm3_phoneValue;

	public AtmHighAmountStep3(BankatWithdrawalStep3.HelperContext myActivity, View rootView) {
		this.helperContext = myActivity;
		txtAmountValue = (TextView) rootView.findViewById(R.id.txtAmountValue);
		txtDateValue = (TextView) rootView.findViewById(R.id.txtDateValue);

	}

	public void initFieldsData(String amount, String date) {
		// Reformats the date through DateUtils with the dd/MM/yyyy and dd/MM/yy patterns, which
		// shortens the year to two digits.
		String dateToUse = DateUtils.formatDate(date, "dd/MM/yyyy", "dd/MM/yy");
		// Puts the currency sign resource and a space in front of the formatted amount.
		String amountToUse = helperContext.getActivity().getString(R.string.nis_sign) + " " + StringUtils.formatAmount(amount);

		txtAmountValue.setText(amountToUse);
		txtDateValue.setText(dateToUse);
	}
}
