/*
 * Shows a full-screen warning about a high amount and lets the user either confirm and continue or
 * go back. The constructor stores the context, which supplies the button labels, and the listener;
 * onCreate builds the layout and wires both buttons. Confirming dismisses the dialog and then
 * calls onPositiveClick, while going back only dismisses it.
 */
package com.valvinia.mobile.commonwizards.bankat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableButton;

public class AtmHighAmountAlertDialog extends Dialog{

	/**
	 * The confirm click calls this listener without a null check, so it must be set at
	 * construction.
	 */
	private AtmHighAmountAlertDialog.OnClickListener onClickListener;
	private Context context;

	public interface OnClickListener {
		void onPositiveClick();
	}

	public AtmHighAmountAlertDialog(Context context, int theme, OnClickListener onClickListener) {
		super(context, theme);
		this.context = context;
		this.onClickListener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setContentView(R.layout.wzd_atm_high_amount_alert);
		
		FontableButton MWL_btnNext = (FontableButton) this.findViewById(R.id.MWL_btnNext);
		FontableButton MWL_btnPrev = (FontableButton) this.findViewById(R.id.MWL_btnPrev);


		MWL_btnNext.setText(context.getString(R.string.atm_high_amount_confirm));
		MWL_btnPrev.setText(context.getString(R.string.sc_back));

		MWL_btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				onClickListener.onPositiveClick();
			}
		});

		MWL_btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// No callback runs here, so the listener hears nothing when the user backs out.
				dismiss();
			}
		});
	}
}
