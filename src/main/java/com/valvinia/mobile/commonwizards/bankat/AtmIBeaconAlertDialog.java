/*
 * Shows a full-screen alert with a single button, which closes the dialog and then notifies the
 * listener given at construction.
 */
package com.valvinia.mobile.commonwizards.bankat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableButton;

public class AtmIBeaconAlertDialog extends Dialog{

	private AtmIBeaconAlertDialog.OnClickListener onClickListener;
	private Context context;

	public interface OnClickListener {
		void onPositiveClick();
	}

	public AtmIBeaconAlertDialog(Context context, int theme, OnClickListener onClickListener) {
		super(context, theme);
		this.context = context;
		this.onClickListener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Only one button is wired in this layout. Closing the dialog any other way, such as with
		// the back key on a cancelable dialog, never reaches the listener.
		this.setContentView(R.layout.wzd_atm_ibeacon_alert);

		FontableButton MWL_btnNext = (FontableButton) this.findViewById(R.id.MWL_btnNext);
		MWL_btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				// This runs after dismiss, so the listener must not expect this dialog to still be
				// showing.
				onClickListener.onPositiveClick();
			}
		});

	}
}
