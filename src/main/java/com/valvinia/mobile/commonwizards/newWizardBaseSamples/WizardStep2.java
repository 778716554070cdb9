/*
 * Second sample step with three text fields; et1 carries the MicroStep annotation, whose effect is
 * defined in the wizard base. When a field loses focus it calls increaseMicroStep if it holds text
 * and decreaseMicroStep if it is empty. No state is kept between calls, so each loss of focus
 * makes exactly one call. The header is a fixed literal, and onBeforeNext always returns true.
 */
package com.valvinia.mobile.commonwizards.newWizardBaseSamples;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.newwizard.MicroStep;
import com.valvinia.mobile.ui.newwizard.WizardBaseFragment;

public class WizardStep2 extends WizardBaseFragment {

	@MicroStep
	private EditText et1;
	private EditText et2;
	private EditText et3;

	/**
	 * Attaches an empty argument Bundle, so getArguments returns a bundle rather than null.
	 */
	public static WizardBaseFragment newInstance() {
		WizardBaseFragment f = new WizardStep2();

		Bundle args = new Bundle();
		f.setArguments(args);

		return f;
	}
	
	@Override
	protected int getViewResource() {
		return R.layout.sample_step2;
	}
	
	@Override
	protected void initFragmentViews(View v) {
		et1 = (EditText) v.findViewById(R.id.et1);
		et2 = (EditText) v.findViewById(R.id.et2);
		et3 = (EditText) v.findViewById(R.id.et3);
	}

	@Override
	protected void populateViewData(Object dataObject) {
		// This uses the fields found in initFragmentViews, so that must run first; dataObject is
		// not used.
		et1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (!TextUtils.isEmpty(et1.getText().toString()))
						increaseMicroStep();
					else
						decreaseMicroStep();
				}
			}
		});
		et2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (!TextUtils.isEmpty(et2.getText().toString()))
						increaseMicroStep();
					else
						decreaseMicroStep();
				}
			}
		});
		et3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (!TextUtils.isEmpty(et3.getText().toString()))
						increaseMicroStep();
					else
						decreaseMicroStep();
				}
			}
		});
	}

	@Override
	protected String getWizardHeader() {
		return "שלב 2";
	}

	@Override
	protected boolean onBeforeNext() {
		return true;
	}

}
