/*
 * Asks the user to confirm turning the service off: each button records the choice in mContinue
 * and dismisses, and the caller reads isContinuePressed from its dismiss listener. Any other
 * dismissal leaves the default false.
 */
package com.renletix.hapoalim.capitalmarketwidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.renletix.hapoalim.R;

public class CapitalMarketTurnOff extends Dialog {

	private FontableButton cmt_btnYes;
	private FontableButton cmt_btnNo;
	/**
	 * Starts false, so closing the dialog without either button reads as a refusal.
	 */
	Boolean mContinue = false;

	public CapitalMarketTurnOff(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capital_market_turnoff);
		this.cmt_btnYes = (FontableButton)findViewById(R.id.cmt_btnYes);
		this.cmt_btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContinue = true;
				dismiss();

			}
		});

		this.cmt_btnNo = (FontableButton)findViewById(R.id.cmt_btnNo);
		this.cmt_btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContinue = false;
				dismiss();

			}
		});
	}

	public boolean isContinuePressed() {
		return mContinue;
	}
}
