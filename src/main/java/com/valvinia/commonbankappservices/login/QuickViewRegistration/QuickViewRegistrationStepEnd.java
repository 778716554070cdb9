/*
 * Shows the registration success screen. When oneIdentifier is set, it replaces the main text with
 * the one-identifier message and makes the subtitle visible. The flag works whether it is set
 * before or after inflation: onCreateViewInit applies the stored value, and setOneIdentifier
 * applies it at once if the views already exist.
 */
package com.valvinia.commonbankappservices.login.QuickViewRegistration;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class QuickViewRegistrationStepEnd extends AbstractWizardStep {
	private FontableTextView qvrs_successfullText, qvrs_subtitle;
	private boolean oneIdentifier = false;
	private View convertView;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		View v = null;
		if (container == null) {
			return null;
		}

		convertView = inflater.inflate(R.layout.quick_view_registration_step_end, container, false);

		qvrs_successfullText = (FontableTextView) convertView.findViewById(R.id.qvrs_successfullText);
		qvrs_subtitle = (FontableTextView) convertView.findViewById(R.id.qvrs_subtitle);

		// Applies a flag that setOneIdentifier stored before the view existed.
		if (oneIdentifier) {
			qvrs_successfullText.setText(getString(R.string.one_identifier_successful_text));
			qvrs_subtitle.setVisibility(View.VISIBLE);
		}

		v = convertView;

		return v;
	}

	@Override
	public boolean onFinishStep() {
		log("onFinishStep");
		return true;
	}

	public void setOneIdentifier(boolean isOneIdentifier) {
		oneIdentifier = isOneIdentifier;
		// The text view is null until onCreateViewInit has run. Until then the flag is only
		// stored, and passing false never restores the default text.
		if (oneIdentifier && qvrs_successfullText != null) {
			qvrs_successfullText.setText(getString(R.string.one_identifier_successful_text));
			qvrs_subtitle.setVisibility(View.VISIBLE);
		}
	}
}
