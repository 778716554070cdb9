/*
 * Shows the first page of the loan wizard: the maximum loan amount and the terms text taken from
 * an InstantCreditDescription. The data may arrive before or after the view exists. initFieldsData
 * therefore always keeps it, and onCreateViewInit reapplies it once the views are found.
 */
package com.valvinia.commonbankappservices.loans.minuteloan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.InstantCreditDescription;

public class MinuteLoanStep1 extends AbstractWizardStep {

	private FontableTextView mLoanTerms;
	private AutoResizeTextView mLoanUpTo;
	private ScrollView mlw1_scrollView1;
	private FontableTextView fontableTextView2;
	private InstantCreditDescription mInstantCreditStart;
	private boolean isFirstTime;
	private android.view.ViewGroup.LayoutParams paramsList;
	

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(R.layout.minute_loan_wizard_step_1, container, false);
		mLoanUpTo = (AutoResizeTextView) v.findViewById(R.id.loan_up_to_autoResizeTextView);
		mLoanTerms = (FontableTextView) v.findViewById(R.id.loan_Terms_FonatableTextView);
		fontableTextView2 = (FontableTextView) v.findViewById(R.id.fontableTextView2);
		fontableTextView2.setText(getResources().getString(R.string.loan_terms_title));
		mlw1_scrollView1 = (ScrollView) v.findViewById(R.id.mlw1_scrollView1);

        // Reapplies a description delivered before this view was inflated, so a rebuilt view shows
        // the last data.
        if(mInstantCreditStart != null)
            initFieldsData(mInstantCreditStart);

		isFirstTime = true;

		return v;
	}

	@Override
	public void onReenterStep() {

	}

	@Override
	public boolean onFinishStep() {
		return true;
	}



	/**
	 * Always stores the data but writes to the views only when they exist. The null check on
	 * mLoanUpTo stands for both text views, which are found together in onCreateViewInit.
	 */
	public void initFieldsData(InstantCreditDescription data) {
		log("initFieldsData");
		mInstantCreditStart = data;
		
		if(mLoanUpTo!=null){
			log("mLoanUpTo");
		mLoanUpTo.setText(data.getCreditAmountMax().toString());

		
		mLoanTerms.setText(data.getCreditText());
		
		}
	}

}
