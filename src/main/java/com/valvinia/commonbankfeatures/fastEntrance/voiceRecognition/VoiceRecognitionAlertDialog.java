/*
 * Shows a full-screen alert with a single Next button. Pressing it closes the dialog and then
 * calls the caller's onPositiveClick, so whatever comes next runs after the alert is on its way
 * out.
 */
package com.valvinia.commonbankfeatures.fastEntrance.voiceRecognition;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valvinia.commonbankfeatures.R;
import com.valvinia.mobile.ui.customfonts.FontableButton;

public class VoiceRecognitionAlertDialog extends Dialog {

	public interface OnClickListener {
		public void onPositiveClick();
	}

	private OnClickListener onClickListener;
	private Context context;

	public VoiceRecognitionAlertDialog(Context context, int style,
			OnClickListener onClickListener) {
		super(context, style);
		this.context = context;
		this.onClickListener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Stretching the window to match its parent in both directions makes the alert cover the
		// screen instead of using the theme's default dialog size.
		this.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.wzd_voice_recognition_alert);

		FontableButton vra_btnNext = (FontableButton) findViewById(R.id.vra_btnNext);
		vra_btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The dialog is dismissed before the callback runs, so the callback can open
				// another screen; the listener passed to the constructor must not be null or this
				// click throws.
				dismiss();
				onClickListener.onPositiveClick();
			}
		});
	}
}
