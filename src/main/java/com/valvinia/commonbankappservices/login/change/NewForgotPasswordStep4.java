/*
 * Supplies the fourth, display-only step of the forgot-password wizard: onCreateViewInit inflates
 * its layout and records the inflater's context, which getContext then returns, while the other
 * lifecycle hooks only log and onFinishStep always returns true.
 */
package com.valvinia.commonbankappservices.login.change;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class NewForgotPasswordStep4 extends AbstractWizardStep {

	private Context context;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {

		log("onCreateView");

		// With no container nothing is inflated and the context stays null.
		if (container == null) {
			return null;
		}
		
		View view = inflater.inflate(R.layout.new_forgot_password_step_4, container, false);

		context = inflater.getContext();

		return view;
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

	@Override
	public Context getContext() {
		log("getContext");
		return context;
	}

}
