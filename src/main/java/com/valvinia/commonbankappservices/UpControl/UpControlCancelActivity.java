/*
 * Runs a two-step cancellation flow opened from UpControlActivity, which passes the quit text as
 * the "quitText" extra. Step 1 shows that text with approval and cancel buttons; approval sends
 * the cancel request, and a successful reply fills step 2 and advances to it. Step 2 offers only
 * close, which finishes the activity, and prev() is overridden so the back button finishes it as
 * well.
 */
package com.valvinia.commonbankappservices.UpControl;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.UpControlInvocation;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.transaction.movilut.UpControlCancel;

import java.util.ArrayList;
import java.util.List;

public class UpControlCancelActivity extends AbstractWizard {

	private RelativeLayout.LayoutParams paramsBigButton;
	private RelativeLayout.LayoutParams paramsSmallButton;

	@Inject
	UpControlCancelStep1 step1;
	@Inject
	UpControlCancelStep2 step2;
	@Inject
	private UpControlInvocation upControlInvocation;

	@Override
	public List<String> provideStepsTitles() {
		List<String> titlesList = new ArrayList<>();
		titlesList.add(getResources().getString(R.string.up_control_cancel));
		titlesList.add(getResources().getString(R.string.up_control_3_title));
		return titlesList;
	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.up_control_sign_up_title);
	}

	@Override
	public View getNextClickable() {
		return null;
	}

	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {

		Resources r = getResources();
		paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
		paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
		paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
		paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

		paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
		paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
		paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

		initialize();
		setTitleFont("ARIAL.TTF");

		// Step-1 buttons are set here directly: two buttons, approval and cancel.
		setStep1();

		// getStringExtra yields null when the starting intent has no such extra, and step1
		// receives that value unchanged.
		String quitText = getIntent().getStringExtra("quitText");
		step1.initFieldsData(quitText);
		handleHeaderNext(1);

		getBtnNext().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				int currentStep = getCurrentStepIndex() + 1;
				log("currentStep=" + currentStep);

				// On step 1, Next sends the cancel request instead of advancing; the move to step
				// 2 happens in its success callback.
				switch (currentStep) {
					case 1:
						initServerDataStep2();
						break;
					case 2:
						finish();
						break;
					default:
						break;
				}
			}
		});

		getBtnPrev().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Because prev() is overridden below, this button closes the activity rather than
				// stepping back.
				prev();
			}

		});
	}

	// Going back from any step leaves the cancellation screen
	@Override
	public void prev() {
		finish();
	}

	private void initServerDataStep2() {
		showLoadingDialog();

		DefaultCallback<UpControlCancel> callback = new DefaultCallback<UpControlCancel>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(final UpControlCancel result) {
				closeLoadingDialog();

				// Step 2 is filled before next() so its content is ready when it becomes current.
				step2.initFieldsData(result);
				next();

			}

			@Override
			public void onFailure(final BranotecException e) {
				closeLoadingDialog();
				// On failure, closing the alert only sets a transition animation; the activity
				// stays on step 1, so approval can be pressed again.
				getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(final DialogInterface dialog) {
						overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
					}
				});
			}

			@Override
			public void onWarning(UpControlCancel result, BranotecException e) {
				// A warning shows its alert and still completes the cancellation through
				// onPostSuccess.
				getErrorManager().openAlertDialog(context, e);
				onPostSuccess(result);
			}
		};

		upControlInvocation.upControlCancel(callback);
	}

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
		// List order defines the indices 0 and 1 that afterStepChanged maps to button sets.
		List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
		res.add(step1);
		res.add(step2);
		return res;
	}

	private void setStep1() {
		log("setStep1");
		setButtons(2, getResources().getString(R.string.wzd_approval), getResources().getString(R.string.wzd_cancel));
	}

	private void setStep2() {
		log("setStep2");
		// Step 2 has a single close button, and Next on this step finishes the activity.
		setButtons(1, getResources().getString(R.string.wzd_close), null);
	}

	@Override
	protected void afterStepChanged() {
		log("STEP_CHANGED");
		handleHeaderNext(getCurrentStepIndex() + 1);
		switch (getCurrentStepIndex()) {
			case 0:
				setStep1();
				break;
			case 1:
				setStep2();
				break;
			default:
				break;
		}
	}
}
