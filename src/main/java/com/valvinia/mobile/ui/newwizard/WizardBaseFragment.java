package com.valvinia.mobile.ui.newwizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.mobile.ui.BranotecFragment;

public abstract class WizardBaseFragment<T> extends BranotecFragment {
	
	protected WizardBaseActivity mActivity;
	protected String mHeader;
	protected Step mStep;
	
	
	protected abstract void  populateViewData(T data);
	protected abstract boolean onBeforeNext();
	protected abstract int getViewResource();
	protected abstract void initFragmentViews(final View rootView);
	
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {	
		View view = inflater.inflate(this.getViewResource(),container,false);
			// Set when the view is created; the proxy methods below depend on it.
			mActivity = (WizardBaseActivity) getActivity();
			initFragmentViews(view);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();	
		mHeader = getWizardHeader();
		// The activity shows the header for its current index.
		mActivity.setWizardHeader();
	}
	
	public void increaseMicroStep(){
		// mStep is assigned by the activity while it builds the steps manager in onCreate.
		mStep.increaseMicroStep();
	}
	
	public void decreaseMicroStep() {
		mStep.decreaseMicroStep();
	}
	
	/**
	 * Creates the step used when the fragment has no @MicroStep fields
	 * All the fragments in the Wizard can override this implementation  
	 */
	protected Step createStep() {
		// A single-micro-step step, which the activity always treats as done.
		return new Step();
	}
	
	protected void setStep(final Step step) {
		mStep = step;
	}
	
	protected final Step getStep() {
		return mStep;
	}
	
	/**
	 * A fragment can override this if it want to set different Header
	 * the default header is
	 * the activity's header
	 */
	protected String getWizardHeader() {
		// null makes the activity show its own header.
		return null;
	}
	
	/**
	 * return The Wizard ChildActivity
	 * for communicating it in the fragment 
	 * @return the wizard activity
	 */
	protected WizardBaseActivity getWizardActivity() {
		return mActivity;
	}
	
	/**
	 * Asks the activity to move to the next step
	 * if the current step is done
	 * @param data - passed on to the activity
	 */
	protected final <T> void forward(final T data) {
			// Moves on only if the current step is done and it is not the last fragment.
			mActivity.next(data); 
	}
	
	/**
	 * A proxy method to the activity show dialog
	 * @param dialogType
	 */
	public void showLoadingDialog(WizardBaseActivity.DialogType dialogType) {
		mActivity.showLoadingDialog(dialogType);
	}
	
	/**
	 * A proxy method to the activity show dialog
	 */
	public void showLoadingDialog() {
		showLoadingDialog(WizardBaseActivity.DialogType.RED);
	}
	
	public void dismissLoadingDialog() {
		mActivity.dismissLoadingDialog();
	}
}
