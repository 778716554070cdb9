/*
 * Shows a yes/no confirmation dialog with a question the caller passes in, and records which
 * button closed it. Both buttons dismiss the dialog, so the caller reads needToCancelPressed once
 * the dialog has been dismissed to learn whether Yes was chosen.
 */
package com.valvinia.commonbankfeatures.fastEntrance.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valvinia.commonbankfeatures.R;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

public class FastEntranceTurnOff extends Dialog {

	/**
	 * Only the Yes handler sets this true and the No handler sets it false; closing the dialog any
	 * other way leaves whatever value it last held.
	 */
	Boolean needToCancel = false;
	private FontableTextView feDescription;
	private String questionMsg;
	private FontableButton fe_btnYes;
	private FontableButton fe_btnNo;

	public FastEntranceTurnOff(Context context, int theme, String questionMsg) {
		super(context, theme);
		this.questionMsg = questionMsg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fast_entrance_turnoff);

		feDescription = (FontableTextView) findViewById(R.id.feDescription);
		// The question is applied here rather than in the constructor because the views exist only
		// after setContentView runs in onCreate.
		feDescription.setText(questionMsg);
		fe_btnYes = (FontableButton) findViewById(R.id.fe_btnYes);
		fe_btnYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				needToCancel = true;
				dismiss();
			}
		});

		fe_btnNo = (FontableButton) findViewById(R.id.fe_btnNo);
		fe_btnNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				needToCancel = false;
				dismiss();
			}
		});

	}

	public boolean needToCancelPressed() {
		return needToCancel;
	}

}
