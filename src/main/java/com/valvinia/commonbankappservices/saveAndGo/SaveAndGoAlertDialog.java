/*
 * Full-screen confirmation dialog that shows an amount to save along with texts from the hosting
 * activity's session data. Its confirm and back buttons both dismiss it, and each records which
 * one was pressed. Callers read getIsContinuePressed after dismissal to learn the user's choice.
 */
package com.valvinia.commonbankappservices.saveAndGo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;

public class SaveAndGoAlertDialog extends Dialog {
	private final String TAG = "SaveAndGoAlertDialog";
	private Context context;
	private FontableButton MWL_btnNext, MWL_btnPrev;
	private DecimalTextView sag_alert_amount;
	private FontableTextView sag_alert_title1, sag_alert_title2;
	private boolean continuePressed = false;
	private String amountToSave;


	/**
	 * amount is shown exactly as given, after the currency sign, with no formatting or checking.
	 */
	public SaveAndGoAlertDialog(Context context, int dialogTheme, String amount) {
		super(context, dialogTheme);
		this.context = context;
		amountToSave = amount;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// Stretches the dialog window to fill the screen in both directions.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setContentView(R.layout.save_and_go_alert_layout);

		sag_alert_amount = (DecimalTextView) findViewById(R.id.sag_alert_amount);
		MWL_btnNext = (FontableButton) findViewById(R.id.MWL_btnNext);
		MWL_btnPrev = (FontableButton) findViewById(R.id.MWL_btnPrev);
		sag_alert_title1 = (FontableTextView) findViewById(R.id.sag_alert_title1);
		sag_alert_title2 = (FontableTextView) findViewById(R.id.sag_alert_title2);

		// Casts context to SaveAndGoActivity, so the dialog must be built with that activity as
		// its context or this throws ClassCastException.
		sag_alert_title1.setText(((SaveAndGoActivity) context).getUserSessionData().getPreLoginText("save-and-go-deposit-approval-1"));
		sag_alert_title2.setText(((SaveAndGoActivity) context).getUserSessionData().getPreLoginText("save-and-go-deposit-approval-2"));
		MWL_btnNext.setText(context.getString(R.string.sag_confirm_btn));
		MWL_btnPrev.setText(context.getString(R.string.sc_back));
		sag_alert_amount.setText(context.getString(R.string.nis_sign) + " " + amountToSave );
		MWL_btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Set before dismiss so that a dismiss listener calling getIsContinuePressed
				// already sees true.
				continuePressed=true;
				dismiss();
			}
		});

		MWL_btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				continuePressed=false;
				dismiss();
			}
		});

	}
	
	/**
	 * Stays false unless confirm was pressed, so a dismissal by any other route, such as the back
	 * key, also reads as false.
	 */
	public boolean getIsContinuePressed(){
		return continuePressed;
	}

}
