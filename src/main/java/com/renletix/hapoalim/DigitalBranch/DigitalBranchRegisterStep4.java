/*
 * A wizard step that shows the legal-agreement text for digital identification, taken from the
 * session's pre-login texts. onCreateViewInit inflates the layout and keeps the text view, and
 * onViewCreated then fills it once. The isInitialized flag is set only after the text view was
 * found and filled, so a step whose view was never found retries on the next view creation. An
 * OutOfMemoryError during view setup marks the session as logged out and as showing a general
 * exception, then closes the application.
 */
package com.renletix.hapoalim.DigitalBranch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.utils.LogUtils;
import com.renletix.hapoalim.R;

public class DigitalBranchRegisterStep4 extends AbstractWizardStep {
	private FontableTextView dbr4_txtTerms;
	private boolean isInitialized = false;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		if (container == null) {
			return null;
		} else {
			View v = inflater.inflate(R.layout.digital_branch_register_step_4, container, false);
			dbr4_txtTerms = (FontableTextView) v.findViewById(R.id.dbr4_txtTerms);
			return v;
		}
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		try {
			super.onViewCreated(v, savedInstanceState);
			// The flag prevents the agreement text from being re-fetched when the view is
			// recreated after the first successful fill.
			if (!isInitialized) {
				initFieldsData();
			}
		} catch (OutOfMemoryError e) {
			// The error is logged, then session flags are set before closeApplication, so that
			// state is in place when the app shuts down.
			LogUtils.e(this.getClass().getCanonicalName(), "OutOfMemoryError", e);
			((BranotecActivity) getActivity()).getUserSessionData().setLoggedIn(false);
			((BranotecActivity) getActivity()).getUserSessionData().setAfterLogin(true);
			((BranotecActivity) getActivity()).getUserSessionData().setShowGeneralException(true);
			((BranotecActivity) getActivity()).getNavigator().closeApplication(getActivity(), true, true);
		}
	}

	public void initFieldsData() {
		if (dbr4_txtTerms != null) {
			dbr4_txtTerms.setText(getUserSessionData().getPreLoginText("digital-identification-check-legalAgreement"));
			isInitialized = true;
		}
	}

}
