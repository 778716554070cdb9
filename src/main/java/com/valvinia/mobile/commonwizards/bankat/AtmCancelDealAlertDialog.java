/*
 * Shows a full-screen confirmation for cancelling a deal, with the amount shown after a "?" prefix
 * and two buttons labelled from string resources. The caller gives the amount and a listener to
 * the constructor, and onCreate builds the views and wires the buttons. Only the confirm button
 * reaches the listener; the other button just closes the dialog.
 */
package com.valvinia.mobile.commonwizards.bankat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.valvinia.mobile.commonwizards.R;

public class AtmCancelDealAlertDialog extends Dialog{

	private AtmCancelDealAlertDialog.OnClickListener onClickListener;
	private String amount;
	private static final String QUESTION_MARK="?";

	public interface OnClickListener {
		void onPositiveClick();
	}

	public AtmCancelDealAlertDialog(Context context, int theme, String amount, OnClickListener onClickListener) {
		super(context, theme);
		this.onClickListener = onClickListener;
		this.amount = amount;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setContentView(R.layout.wzd_atm_cancel_deal_alert);

		TextView MWL_btnNext = (TextView) this.findViewById(R.id.MWL_btnNext);
		TextView MWL_btnPrev = (TextView) this.findViewById(R.id.MWL_btnPrev);
		final TextView txtAmount = (TextView) this.findViewById(R.id.sag_alert_amount);

		MWL_btnNext.setText(getContext().getString(R.string.atm_cancel_deal_confirm));
		MWL_btnPrev.setText(getContext().getString(R.string.atm_cancel_deal_cancel));
		// The amount is joined as given, so a null amount would show as "?null".
		txtAmount.setText(QUESTION_MARK + amount);

		MWL_btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is dismissed before the callback, so the listener runs while this
				// dialog is already closing.
				dismiss();
				onClickListener.onPositiveClick();
			}
		});

		MWL_btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Backing out calls nothing on the listener, so the caller learns of a refusal
				// only by the absence of onPositiveClick.
				dismiss();
			}
		});
	}
}
