/*
 * Callbacks a wizard host implements so that step tracking can move its progress bar and advance
 * to the next step.
 */
package com.valvinia.mobile.ui.newwizard;

public interface IUiProgressManager {
	public void setProgressBar(int coveredWeight);

	public void updateProgressBar(int threshhold, int delta);

	public void onStepDone();
}
