/*
 * Final step of the forgot-password wizard, which shows the outcome. onCreateViewInit inflates the
 * layout, binds two text views and keeps the inflater's context. initFieldsData then writes the
 * summary's password into one view and the pre-login text stored under
 * "forgot-password-step2-text" into the other. It must run after the view is created, because the
 * text views are unset before then.
 */
package com.valvinia.commonbankappservices.login.password;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.entities.ForgotPasswordSummary;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class ForgotPasswordStep3 extends AbstractWizardStep {
	private FontableTextView cp_txtConfirmTxt, fp3_txtConfirmTxt;
	private Context context;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		View v = null;
		if (container == null) {
			return null;
		}

		v = inflater.inflate(R.layout.forgot_password_step_3, container, false);

		// cp_txtConfirmTxt is bound to the fp3_newPassTxt view, which shows the password.
		cp_txtConfirmTxt = (FontableTextView) v.findViewById(R.id.fp3_newPassTxt);
		fp3_txtConfirmTxt = (FontableTextView) v.findViewById(R.id.fp3_txtConfirmTxt);
		context = inflater.getContext();

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		log("onViewCreated");
	}

	@Override
	public void onReenterStep() {
		log("onReenterStep");
	}

	@Override
	public boolean onFinishStep() {
		log("onFinishStep");

		return true;
	}
	
	public void initFieldsData(ForgotPasswordSummary data) {
		log("initFieldsData3");

		cp_txtConfirmTxt.setText(data.getPassword());
		fp3_txtConfirmTxt.setText(getUserSessionData().getPreLoginText("forgot-password-step2-text"));

	}

	/**
	 * Returns the inflater's context captured in onCreateViewInit, so it stays null until the view
	 * is created.
	 */
	@Override
	public Context getContext() {
		log("getContext");
		return context;
	}
}
