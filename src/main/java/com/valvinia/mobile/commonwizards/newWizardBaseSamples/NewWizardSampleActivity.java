/*
 * Sample wizard activity that gives WizardBaseActivity three step fragments, a fixed header string
 * and an empty finish handler.
 */
package com.valvinia.mobile.commonwizards.newWizardBaseSamples;

import com.valvinia.mobile.ui.newwizard.WizardBaseActivity;
import com.valvinia.mobile.ui.newwizard.WizardBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class NewWizardSampleActivity extends WizardBaseActivity {

	@Override
	protected List<WizardBaseFragment> initWizradFragments() {
		// Each call builds new fragments, listed in the order step 1, step 2, step 3.
		List<WizardBaseFragment> steps = new ArrayList<>();
		steps.add(WizardStep1.newInstance());
		steps.add(WizardStep2.newInstance());
		steps.add(WizardStep3.newInstance());
		return steps;
	}

	@Override
	protected String getWizardHeader() {
		return "כותרת של כל האשף";
	}

	@Override
	protected void onWizardFinish() {

	}

}
