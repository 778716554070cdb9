/*
 * Last sample step with two text fields that are found but get no listeners, so this step never
 * changes the micro-step count. Its header is a fixed literal, and onBeforeNext always returns
 * true.
 */
package com.valvinia.mobile.commonwizards.newWizardBaseSamples;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.newwizard.WizardBaseFragment;

public class WizardStep3 extends WizardBaseFragment {

	private EditText et1;
	private EditText et2;

	/**
	 * Attaches an empty argument Bundle, the same as the other sample steps.
	 */
	public static WizardBaseFragment newInstance() {
		WizardBaseFragment f = new WizardStep3();

		Bundle args = new Bundle();
		f.setArguments(args);

		return f;
	}
	
	@Override
	protected int getViewResource() {
		return R.layout.sample_step3;
	}
	
	@Override
	protected void initFragmentViews(View v) {
		et1 = (EditText) v.findViewById(R.id.et1);
		et2 = (EditText) v.findViewById(R.id.et2);
	}

	@Override
	protected void populateViewData(Object dataObject) {
	}

	@Override
	protected String getWizardHeader() {
		return "שלב 3";
	}

	@Override
	protected boolean onBeforeNext() {
		return true;
	}
}
