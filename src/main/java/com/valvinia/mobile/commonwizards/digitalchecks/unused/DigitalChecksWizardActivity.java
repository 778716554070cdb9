/*
 * Gives WizardBaseActivity three step fragments and a fixed header string; onWizardFinish has an
 * empty body.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.unused;

import com.valvinia.mobile.ui.newwizard.WizardBaseActivity;
import com.valvinia.mobile.ui.newwizard.WizardBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class DigitalChecksWizardActivity extends WizardBaseActivity {
	
	
	@Override
	protected List<WizardBaseFragment> initWizradFragments() {
		// List order, creation then validation then done, is the order the base class receives the
		// steps; each call builds new fragment instances.
		List<WizardBaseFragment> fragments = new ArrayList<WizardBaseFragment>();
		fragments.add(DigitalCheckCreationStep.newInstance());
		fragments.add(DigitalCheckValidationStep.newInstance());
		fragments.add(DigitalCheckDoneStep.newInstance());
		return fragments;
	}

	@Override
	protected void onWizardFinish() {
	}
	
	@Override
	protected String getWizardHeader() {
		return "Some Header";
	}

}
