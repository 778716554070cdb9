/*
 * Shows the details of the withdrawal about to be cancelled: amount, recipient, phone number,
 * identification and commission. initFieldsData stores the data and fills the views only if they
 * exist; onCreateViewInit applies any stored data after inflating. Data arriving before or after
 * the view is built is therefore displayed either way. Which identification panel shows depends on
 * getSugIska and getIdType.
 */
package com.valvinia.mobile.commonwizards.cashwithdrawal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.CancelWithdrawalStart;

public class CashWithdrawalCancelStep1 extends
				AbstractWizardStep implements
				DialogInterface.OnDismissListener {

	private AutoResizeTextView CWCS1_txtAmountValue;
	private AutoResizeTextView CWCS1_txtToValue;
	private AutoResizeTextView CWCS1_txtCellNumberValue;
	private AutoResizeTextView CWCS1_txtIdNumberValue;
	private AutoResizeTextView CWCS1_txtPassportNumberValue;
	private AutoResizeTextView CWCS1_txtCountryValue;
	private RelativeLayout CWCS1_layoutIdNumber;
	private RelativeLayout CWCS1_layoutPassword;
	private View CWCS1_layoutAmala;
	private boolean isFirstTime;
	/**
	 * Last data received, kept so a view inflated later can still be filled.
	 */
	private CancelWithdrawalStart cancelWithdrawalStart;
	private android.widget.ScrollView CWCS1_ScrollView;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		View view = null;

		// Without a container no view is built, and initFieldsData will only store its data.
		if (container == null) {
			return null;
		} else {
			view = inflater.inflate(R.layout.cash_withdrawal_cancel_step_1,
					container, false);
			CWCS1_txtAmountValue = (AutoResizeTextView) view
					.findViewById(R.id.CWCS1_txtAmountValue);
			CWCS1_txtToValue = (AutoResizeTextView) view
					.findViewById(R.id.CWCS1_txtToValue);
			CWCS1_txtCellNumberValue = (AutoResizeTextView) view
					.findViewById(R.id.CWCS1_txtCellNumberValue);
			CWCS1_txtIdNumberValue = (AutoResizeTextView) view
					.findViewById(R.id.CWCS1_txtIdNumberValue);
			CWCS1_txtPassportNumberValue = (AutoResizeTextView) view
					.findViewById(R.id.CWCS1_txtPassportNumberValue);
			CWCS1_txtCountryValue = (AutoResizeTextView) view
					.findViewById(R.id.CWCS1_txtCountryValue);
			CWCS1_layoutIdNumber = (RelativeLayout) view
					.findViewById(R.id.CWCS1_layoutIdNumber);
			CWCS1_layoutPassword = (RelativeLayout) view
					.findViewById(R.id.CWCS1_layoutPassword);
			CWCS1_layoutAmala = view.findViewById(R.id.CWCS1_layoutAmala);
			CWCS1_ScrollView = (ScrollView) view.findViewById(R.id.CWCS1_ScrollView);
			isFirstTime=true;
			// Applies data that arrived before the view was inflated.
			if(cancelWithdrawalStart!=null){
				initFieldsData(cancelWithdrawalStart);
			}
		}
		return view;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		log("onViewCreated");
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onReenterStep() {

	}

	@Override
	public boolean onFinishStep() {
		return true;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}


	public void initFieldsData(CancelWithdrawalStart data) {
		log("initFieldsData");
		cancelWithdrawalStart = data;
		// A null amount view means the layout is not inflated yet, so the data is only stored.
		if(CWCS1_txtAmountValue!=null){
			CWCS1_txtAmountValue.setText(data.getAmount());
			log("data.getSugIska()="+data.getSugIska());
			// getSugIska and getIdType must be non-null, because equals is called on them. For
			// "1401" the recipient shows the myself string and both identification panels are
			// hidden.
			if (data.getSugIska().equals("1401")) {
				CWCS1_txtToValue.setText(getResources().getString(
						R.string.myself));
				CWCS1_layoutIdNumber.setVisibility(View.GONE);
				CWCS1_layoutPassword.setVisibility(View.GONE);
			} else {
				CWCS1_txtToValue.setText(data.getRecieverName());
				// Type "1" shows the ID panel, "2" shows the passport and country panel, and any
				// other type leaves both panels as they were.
				if (data.getIdType().equals("1"))// id number
				{
					CWCS1_txtIdNumberValue.setText(data.getIdMutav());
					CWCS1_layoutIdNumber.setVisibility(View.VISIBLE);
					CWCS1_layoutPassword.setVisibility(View.GONE);
				} else if (data.getIdType().equals("2"))// passport and country
				{
					CWCS1_txtPassportNumberValue.setText(data.getIdMutav());
					CWCS1_txtCountryValue.setText(data.getState());
					CWCS1_layoutIdNumber.setVisibility(View.GONE);
					CWCS1_layoutPassword.setVisibility(View.VISIBLE);
				}
			}
			
			// The phone number is set whichever recipient branch ran.
			CWCS1_txtCellNumberValue.setText(data.getPhoneNumber());
			// The commission section is filled by the inherited initCommission, which is passed
			// the layout, the three commission values from the data and the scroll view.
			initCommission(CWCS1_layoutAmala,  data.getAmala(),  data.getAmalaAmount(),  data.getAmalaDetails(),  CWCS1_ScrollView);
		}
	}
	
}
