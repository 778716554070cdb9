/*
 * Defines the step that DigitalChecksWizardActivity lists second, a WizardBaseFragment that
 * inflates digital_checks_validation_step through getViewResource. Its view and data hooks have
 * empty bodies, and onBeforeNext returns false on every call.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.unused;

import android.os.Bundle;
import android.view.View;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.newwizard.WizardBaseFragment;

public class DigitalCheckValidationStep extends WizardBaseFragment {

	/**
	 * factory action for creating instance of this class
	 * @return
	 */
	public static WizardBaseFragment newInstance(){
		Bundle args = new Bundle();
		// Builds the step with its no-argument constructor and no arguments set.
		return new DigitalCheckValidationStep();
	}
	
	@Override
	protected int getViewResource() {
		return R.layout.digital_checks_validation_step;
	}

	@Override
	protected void initFragmentViews(View parent) {
		
	}

	@Override
	protected void populateViewData(Object data) {
		
	}

	@Override
	protected boolean onBeforeNext() {
		return false;
	}

}
