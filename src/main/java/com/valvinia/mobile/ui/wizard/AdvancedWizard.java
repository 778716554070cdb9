package com.valvinia.mobile.ui.wizard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.valvinia.mobile.utils.LogUtils;

import java.util.List;

/**
 * Wizard whose steps are fragments. List index i is the step at ViewFlipper child i, so the
 * provided list order must match the order the fragments are added.
 */
public abstract class AdvancedWizard extends WizardActivity {
	// list of objects of type WizardStepFragments
	List<WizardStepFragment> wizardStepFragments;
	/**
	 * Keeps the final-step success reports to one per activity instance.
	 */
	private boolean isAlreadySent = false;

	/**
	 * The current step can veto moving forward. The list is read without a null check, so this
	 * assumes onStart has already filled it.
	 */
	@Override
	protected boolean beforeShowNext() {
		int current = getViewFlipper().getDisplayedChild();
		WizardStepFragment currentFragment = wizardStepFragments.get(current);
		return currentFragment.onFinishStep();
	}

	@Override
	protected final void onStepChanged() {
		// Exceptions from onReenterStep are logged and swallowed so that afterStepChanged always
		// runs.
		try {
			int current = getViewFlipper().getDisplayedChild();
			WizardStepFragment currentFragment = wizardStepFragments.get(current);
			currentFragment.onReenterStep();
		} catch (Exception e) {
			LogUtils.e("onStepChanged", "Exception: " + e.getMessage());
		}
		afterStepChanged();
	}
	
	protected void afterStepChanged() {
	}

	/**
	 * Implementation of a template method for AdvancedWizard.
	 * Find current step number & alert the current fragment once, when this is the final Wizard step,
	 * about successful completion by reporting success to Crittercism and Adwords.
	 * Final step is the last fragment in the wizard.
	 */
	@Override
	protected int getCurrentStepIndex() {
		// Before onStart has added the fragments there are no steps, so 0 is reported.
		if (wizardStepFragments == null) {
			return 0;
		}
		int current = getViewFlipper().getDisplayedChild();
		// The reports are a side effect of asking for the index on the last step. Any caller
		// triggers them, including prev().
		if ((current + 1) == wizardStepFragments.size()) {
			if (isAlreadySent == false) {
				isAlreadySent = true;
				wizardStepFragments.get(current).sendToAdwords();
				wizardStepFragments.get(current).sendToCrittercism("success", TAG);
			}
		}
		return current;
	}

	/**
	 * On first start, adds the provided list of step fragments to the ViewFlipper container
	 */
	@Override
	public void onStart() {
		// Guarded so fragments are added only once. onStart runs again after every stop. commit()
		// is asynchronous, so the fragments attach after this returns.
		if (wizardStepFragments == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			List<WizardStepFragment> list = provideListOfStepFragments();

			/*
			 * attach all fragments to current ViewFlipper, in place of any restored by the fragment manager
			 */
			for (int i = 0; i < list.size(); i++) {
				String tag = "wizardStep" + i;
				Fragment restored = fm.findFragmentByTag(tag);
				if (restored != null) {
					ft.remove(restored);
				}
				ft.add(getViewFlipper().getId(), list.get(i), tag);
			}
			ft.commit();
			wizardStepFragments = list;
		}
		super.onStart();
	}

	/**
	 * Must be implemented by concrete AdvancedWizard class to supply
	 * its list of WizardStepFragments
	 * 
	 * @return list of WizardStepFragment objects.
	 */
	protected abstract List<WizardStepFragment> provideListOfStepFragments();
}
