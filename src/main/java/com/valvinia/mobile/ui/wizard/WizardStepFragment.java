package com.valvinia.mobile.ui.wizard;

import com.valvinia.mobile.ui.BranotecFragment;

/**
 * One step of an AdvancedWizard. onFinishStep returning false blocks moving forward, and
 * onReenterStep runs on the shown step after every change in either direction.
 */
public abstract class WizardStepFragment extends BranotecFragment {

	/**
	 * Responsible to validate an Expected Behavior if concrete
	 * WizardStepFragment: check the data their need to be inserted when user
	 * next step by checking all their sub fields
	 * 
	 * @return true if can go to the next step of Wizard
	 */
	public boolean canGoNext() {
		// The default allows moving on.
		return true;
	}

	public abstract boolean onFinishStep();

	public abstract void onReenterStep();

	/**
	 * @param status
	 * @param flowName
	 * @param moreData
	 *            - can be null
	 */
	public abstract void sendToCrittercism( String status, String flowName, String... moreData);

	public abstract void sendToAnalytics();

	public abstract void sendToAdwords();
}
