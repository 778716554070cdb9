/*
 * Runs a two-step wizard that cancels one digital check whose id comes from the launching intent.
 * On creation it requests the step 1 data and, when the reply lists a cheque with an image id,
 * fetches that image for both step fragments. Pressing next on step 1 requests the step 2 data and
 * only moves the wizard forward once that reply arrives. Next on step 2 ends the wizard. Each
 * request shows a loading dialog that each of its callbacks closes, and a warning is shown in an
 * alert before the reply is handled as a success.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.cancelWizard;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckCancel;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckImage;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalChequeList;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class DigitalCheckCancelActivity extends AbstractWizard {

	/**
	 * Intent extra key under which the caller passes the check id. onCreateViewInit reads it into
	 * mCheckId, which both cancel requests send.
	 */
	public static final String DIGITAL_CHECK_ID_EXTRA = "DIGITAL_CHECK_ID_EXTRA";
	/**
	 * provideListOfStepFragments puts step1 at index 0 and step2 at index 1, the indexes that
	 * afterStepChanged and handleNext switch on.
	 */
	@Inject DigitalCheckCancelStep1 step1;
	@Inject DigitalCheckCancelStep2 step2;
	private String mCheckId;
	private LayoutParams paramsBigButton;
	private LayoutParams paramsSmallButton;

	@Override
	public List<String> provideStepsTitles() {
		// Titles are added in the same order as the fragments, so title i belongs to step index i.
		List<String> titlesList = new ArrayList<String>();
		titlesList.add(getResources().getString(R.string.digital_check_cancel_step1_title));
		titlesList.add(getResources().getString(R.string.digital_check_cancel_step2_title));
		return titlesList;
	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.digital_check_cancel_wizard_title);
	}

	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {
		final Resources resources = getResources();

		// Configure buttons parameters
		paramsBigButton = new LayoutParams(ResolutionUtils.getPixels(290, resources),
				LayoutParams.WRAP_CONTENT);
		paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, resources);
		paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, resources);
		paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, resources);
		paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, resources);

		paramsSmallButton = new LayoutParams(ResolutionUtils.getPixels(138.6, resources),
				LayoutParams.WRAP_CONTENT);
		paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, resources);
		paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, resources);
		paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, resources);

		// Read once here and sent by both requests exactly as received, with no check for a
		// missing value.
		mCheckId = getIntent().getStringExtra(DIGITAL_CHECK_ID_EXTRA);

		initialize();

		setStep1();
		// The header counts steps from 1, while getCurrentStepIndex counts from 0.
		handleHeaderNext(1);
		getBtnNext().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleNext();
			}
		});
		getBtnPrev().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handlePrev();
			}
		});

		// Sent after the buttons are wired. The loading dialog covers step 1 until the reply
		// arrives.
		initServerDataStep1();
	}

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
		List<WizardStepFragment> fragments = new ArrayList<WizardStepFragment>();
		fragments.add(step1);
		fragments.add(step2);
		return fragments;
	}

	private void setStep1() {
		log("setStep1");

		// Step 1 gets a forward label to cancel the check and a back label.
		setButtons(2, getResources().getString(R.string.digital_check_cancel_wizard_cancel_check),
				getResources().getString(R.string.digital_check_cancel_wizard_back));
	}

	private void setStep2() {
		log("setStep2");
		// Step 2 gets only a close label. The second label is null because prev does nothing on
		// this step.
		setButtons(1, getResources().getString(R.string.wzd_close), null);
	}

	@Override
	protected void afterStepChanged() {
		log("STEP_CHANGED");
		// Example: after next() moves from index 0 to 1, the header receives 2 and setStep2 swaps
		// in the single close button.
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

	@Override
	public View getNextClickable() {
		// Returns null; progress is driven by the next button listener attached in
		// onCreateViewInit.
		return null;
	}

	private void handleNext() {
		// Converts the step to 1-based. On step 1 the press does not advance the wizard itself; it
		// requests the step 2 data, and that request's success callback calls next(). On step 2
		// the press ends the wizard.
		int currentStep = getCurrentStepIndex() + 1;
		log("currentStep=" + currentStep);
		switch (currentStep) {
		case 1:
			initServerDataStep2();
			break;
		case 2:
			finishWizard();
			break;
		default:
			break;
		}
	}

	private void handlePrev() {
		int currentStep = getCurrentStepIndex() + 1;
		log("currentStep=" + currentStep);
		// Only step 1 reacts to prev, by closing the activity. On step 2 the press is ignored.
		switch (currentStep) {
		case 1:
			finish();
			break;
		default:
			break;
		}
	}

	private void initServerDataStep1() {
		log("initServerDataStep1");
		// Each callback below closes this dialog before doing anything else.
		showLoadingDialog();
		DefaultRestCallback<DigitalCheckCancel> callback = new DefaultRestCallback<DigitalCheckCancel>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(DigitalCheckCancel result, Response response) {
				closeLoadingDialog();
				step1.initFieldsData(result);
				// Only the first cheque's image is fetched. This happens only when the list is
				// non-null and non-empty and that cheque's image id is non-empty; otherwise both
				// steps stay without an image.
				if ((result.getDigitalChequeList() != null) && (result.getDigitalChequeList().size() > 0)) {
					String checkImageID = result.getDigitalChequeList().get(0).getChequeImageId();
					if (!TextUtils.isEmpty(checkImageID)) {
						loadCheckImage(checkImageID);
					}
				}
			}

			@Override
			public void onPostFailure(BranotecException error) {
				closeLoadingDialog();
				// With no step 1 data there is nothing to show, so dismissing the alert closes the
				// activity.
				getErrorManager().openAlertDialog(DigitalCheckCancelActivity.this, error, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						DigitalCheckCancelActivity.this.finish();
					}
				});
			}

			@Override
			public void onWarning(final DigitalCheckCancel result, final Response response, BranotecException error) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(DigitalCheckCancelActivity.this, error, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Once the warning is dismissed, the same result goes through the success
						// path. That path closes the dialog again, fills step 1 and may load the
						// image.
						onPostSuccess(result, response);
					}
				});
			}
		};

		// The reply may come before step1 has created its view; step1.initFieldsData handles this
		// by keeping the data until onViewCreated.
		getInvocationApi().getDigitalCheckInvocation().digitalChecksCancelStep1(mCheckId, callback);
	}

	private void initServerDataStep2() {
		log("initServerDataStep2");
		showLoadingDialog();
		DefaultRestCallback<DigitalCheckCancel> callback = new DefaultRestCallback<DigitalCheckCancel>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(DigitalCheckCancel result, Response response) {
				closeLoadingDialog();
				// Fills step 2 before next() makes it current, so the step opens with data. This
				// relies on step 2's views already existing, because its initFieldsData writes to
				// them directly.
				step2.initFieldsData(result);
				next();
			}

			@Override
			public void onPostFailure(BranotecException error) {
				closeLoadingDialog();
				// A failure here closes the whole wizard rather than leaving the user on step 1.
				getErrorManager().openAlertDialog(DigitalCheckCancelActivity.this, error, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						DigitalCheckCancelActivity.this.finish();
					}
				});
			}

			@Override
			public void onWarning(final DigitalCheckCancel result, final Response response, BranotecException error) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(DigitalCheckCancelActivity.this, error, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						onPostSuccess(result, response);
					}
				});
			}
		};

		getInvocationApi().getDigitalCheckInvocation().digitalChecksCancelStep2(mCheckId, callback);
	}

    private void loadCheckImage(String checkImageID) {
        showLoadingDialog();
        DefaultRestCallback<DigitalCheckImage> callback = new DefaultRestCallback<DigitalCheckImage>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(final DigitalCheckImage result, Response response) {
                closeLoadingDialog();
                // The image is optional. A null result or bitmap leaves both steps unchanged, and
                // a failure only shows an alert without closing the wizard.
                if (result != null) {
                    Bitmap checkImage = result.getImage();
                    if (checkImage != null) {
                        // The same bitmap goes to both steps, so step 2 already shows the check
                        // with its cancel ribbon when it is reached.
                        step1.initCheckImage(checkImage);
                        step2.initCheckImage(checkImage);
                    }
                }
            }

            @Override
            public void onPostFailure(BranotecException error) {
                closeLoadingDialog();
                errorManager.openAlertDialog(DigitalCheckCancelActivity.this, error);
            }

            @Override
            public void onWarning(final DigitalCheckImage result, final Response response, BranotecException error) {
                closeLoadingDialog();
                errorManager.openAlertDialog(DigitalCheckCancelActivity.this, error, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onPostSuccess(result, response);
                    }
                });
            }
        };
        getInvocationApi().getDigitalCheckInvocation().digitalChecksGetImage(checkImageID, callback);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reads the orientation from the current resources. Landscape hides the header, the
		// shadows and the button bar, and portrait shows them again. The step fragments swap their
		// own layouts in their onConfigurationChanged.
		if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			findViewById(R.id.MWL_wizardHeaderLayout).setVisibility(View.GONE);
			findViewById(R.id.shadow_container).setVisibility(View.GONE);
			findViewById(R.id.MWL_imgShadow).setVisibility(View.GONE);
			findViewById(R.id.MWL_layoutButton).setVisibility(View.GONE);
			findViewById(R.id.wzdh_bottom_Shadow).setVisibility(View.GONE);
		} else {
			findViewById(R.id.MWL_wizardHeaderLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.shadow_container).setVisibility(View.VISIBLE);
			findViewById(R.id.MWL_imgShadow).setVisibility(View.VISIBLE);
			findViewById(R.id.MWL_layoutButton).setVisibility(View.VISIBLE);
			findViewById(R.id.wzdh_bottom_Shadow).setVisibility(View.VISIBLE);
		}
	}

}
